/*
 * Drives the settings screen, the reminder alarms and push messages through MainActivity,
 * AlarmReceiver, AlarmService and MyFirebaseService under Robolectric. openSettings() launches the
 * activity and opens Settings through the drawer menu. Settings are then checked through the UI
 * and through the values stored in AppPreference. Reminder tests read shadowed AlarmManager and
 * NotificationManager state, and feed an alarm's saved intent back into the receiver to act as its
 * firing. tearDown resets app state and the process-wide locale and night mode that the language
 * and theme tests change.
 */
package uz.usoft.waiodictionary

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.util.TypedValue
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.notification.AlarmReceiver
import uz.usoft.waiodictionary.notification.AlarmService
import uz.usoft.waiodictionary.notification.MyFirebaseService
import uz.usoft.waiodictionary.utils.AppPreference

/** Settings (language, theme, font size), the daily reminder and push messages, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The context parameter lets a check use either the activity or the application. The default
     * is the application.
     */
    private fun alarms(c: Context = app) = shadowOf(c.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private fun notifications(c: Context = app) = shadowOf(c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun tearDown() {
        resetAppState()
        // The locale and night mode are defaults for the whole process, so they are put back here
        // rather than left to the next test.
        Locale.setDefault(Locale.ENGLISH)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun openSettings(): MainActivity {
        val main = launch(MainActivity::class.java)
        // Settings is opened through the drawer's menu action, the same route as a user. The wait
        // ends once the reminder pickers exist.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.settingsFragment, 0)
        idleUntil { main.findViewById<NumberPicker>(R.id.numPickerFrom) != null }
        return main
    }

    private fun MainActivity.title() = findViewById<TextView>(R.id.toolbar_title_txt).text.toString()
    private fun MainActivity.drawerItem() = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.settingsFragment).title.toString()
    /**
     * Each click is followed by an idle, so its effects, such as a relabelled title or a toast,
     * have run before the next assertion.
     */
    private fun MainActivity.click(id: Int) { findViewById<android.view.View>(id).performClick(); idleUntil { true } }

    @Test
    fun languageSwitchRelabelsDrawerAndTitles() {
        val main = openSettings()
        assertEquals("Settings" to "Settings", main.title() to main.drawerItem())
        main.click(R.id.uzbBtn)
        assertEquals("uz", AppPreference(app).getString("lang"))
        assertEquals("Sozlamalar" to "Sozlamalar", main.title() to main.drawerItem())
        // A newly launched activity also shows the Uzbek label, so the choice survives a restart
        // and is not only applied to the open screen.
        assertEquals("Sozlamalar", launch(MainActivity::class.java).drawerItem())
        main.click(R.id.enBtn)
        assertEquals("Settings" to "Settings", main.title() to main.drawerItem())
    }

    @Test
    fun darkThemeAppliesNightColoursAndPersists() {
        val main = openSettings()
        main.click(R.id.darkBtn)
        assertEquals("dark", AppPreference(app).getString("pref_theme"))
        val dark = launch(MainActivity::class.java)
        // Only the night bits of uiMode are compared, so the other configuration flags do not
        // matter.
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES, dark.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(0xFF121212.toInt(), dark.getColor(R.color.background))
    }

    @Test
    fun fontSizeMovesPreviewAndWordText() {
        val main = openSettings()
        val seekBar = main.findViewById<SeekBar>(R.id.seekBar)
        seekBar.progress = 9
        // Setting progress in code does not end a touch, so onStopTrackingTouch is called directly
        // to make the screen store the size.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        val sp = { v: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, main.resources.displayMetrics) }
        // Worked value: progress 9 gives a 19sp preview, and the stored value is the progress
        // itself, 9.
        assertEquals(sp(19f), main.findViewById<TextView>(R.id.textPreviewSample).textSize, 0.01f)
        assertEquals(9f, AppPreference(app).getFloat("font_size", 5f))
        // touched and let go without a move: the stored size stays
        val again = openSettings().findViewById<SeekBar>(R.id.seekBar)
        // A touch started and stopped with no move in between leaves the stored size at 9.
        shadowOf(again).onSeekBarChangeListener.run { onStartTrackingTouch(again); onStopTrackingTouch(again) }
        assertEquals(9f, AppPreference(app).getFloat("font_size", 5f))
        Navigation.findNavController(main, R.id.nav_main).navigate(R.id.wordFragment, bundleOf("word_id" to 1, "word_name" to "book"))
        idleUntil { main.findViewById<TextView>(R.id.word_row_word)?.text?.toString() == "book" }
        // The same stored size gives the word row 22sp.
        assertEquals(sp(22f), main.findViewById<TextView>(R.id.word_row_word).textSize, 0.01f)
    }

    @Test
    fun reminderIsScheduledPostedOpensWordBankAndCancelled() {
        val main = openSettings()
        main.click(R.id.wordReminderSwitch)
        // Hours 0 to 23 every 5 hours are set after the switch is turned on. The save below stores
        // them and schedules one alarm.
        main.findViewById<NumberPicker>(R.id.numPickerFrom).value = 0
        main.findViewById<NumberPicker>(R.id.numPickerTo).value = 23
        main.findViewById<NumberPicker>(R.id.numPickerInterval).value = 5
        main.click(R.id.saveChangesBtn)
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast())
        val now = System.currentTimeMillis()
        val start = Calendar.getInstance().apply { timeInMillis = now; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // The first 5-hour slot from today's midnight at or after now. For example, at 13:20 the
        // slots are 00:00, 05:00, 10:00 and 15:00, so the alarm is due at 15:00.
        val expected = generateSequence(start) { it + 5 * 3_600_000L }.first { it >= now }
        val alarm = alarms(main).scheduledAlarms.single()
        assertEquals(expected, alarm.triggerAtTime)

        // The alarm's saved intent is passed to the receiver, with the same effect as the alarm
        // firing.
        AlarmReceiver().onReceive(main, shadowOf(alarm.operation).savedIntent)
        val notification = notifications(main).getNotification(1234)
        assertEquals(app.getString(R.string.notif_name), notification.extras.getCharSequence("android.title").toString())
        assertEquals("WAIO Dictionary", notification.channelId)
        assertEquals(R.drawable.ic_notif_icon_2, notification.smallIcon.resId)
        val next = alarms(main).scheduledAlarms.single().triggerAtTime - Calendar.getInstance().timeInMillis
        // After firing, the next alarm is about one interval away: within one minute below 5
        // hours.
        assertTrue("next in $next ms", next in (5 * 3_600_000L - 60_000)..(5 * 3_600_000L))

        // Launching with the notification's content intent opens the word bank, titled Notebook.
        val opened = launch(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        idleUntil { Navigation.findNavController(opened, R.id.nav_main).currentDestination?.id == R.id.wordBank }
        assertEquals("Notebook", opened.title())

        main.click(R.id.wordReminderSwitch)
        // Turning the switch off cancels the scheduled alarm.
        assertTrue(alarms(main).scheduledAlarms.isEmpty())
    }

    @Test
    fun reminderHoursMustStartBeforeTheyEnd() {
        val main = openSettings()
        main.click(R.id.wordReminderSwitch)
        main.findViewById<NumberPicker>(R.id.numPickerFrom).value = 12
        main.findViewById<NumberPicker>(R.id.numPickerTo).value = 12
        main.click(R.id.saveChangesBtn)
        // Equal start and end hours are rejected with a toast.
        assertEquals("Start time must be less than end time", ShadowToast.getTextOfLatestToast())
        // The stored hours keep their defaults of 8 and 20, so the rejected values were never
        // saved.
        assertEquals(8 to 20, AppPreference(app).getInt("from_pick", 8) to AppPreference(app).getInt("to_pick", 20))
    }

    @Test
    fun reminderAfterTheEndHourPostsNothingAndStopsTheChain() {
        // Only the Joda clock is fixed, at 15:00 today, one hour past the end hour of 14 stored
        // below.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(DateTime.now().withHourOfDay(15).millis)
        AppPreference(app).putInt("to_pick", 14)
        val service = AlarmService(app)
        service.setRepetitiveAlarm(System.currentTimeMillis())
        try {
            AlarmReceiver().onReceive(app, shadowOf(alarms().scheduledAlarms.single().operation).savedIntent)
        } finally {
            // Restored in finally, so a failing receiver does not leave the clock fixed for later
            // tests.
            org.joda.time.DateTimeUtils.setCurrentMillisSystem()
        }
        assertNull(notifications().getNotification(1234))
        // No notification is posted and no next alarm is scheduled, so the chain of alarms stops
        // here.
        assertTrue(alarms().scheduledAlarms.isEmpty())
    }

    @Test
    fun pushMessagePostsNotificationOpeningMainActivity() {
        val service = Robolectric.setupService(MyFirebaseService::class.java)
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification("t", "b")))
        // A message with only a notification part and no data posts nothing.
        assertEquals(0, notifications().size())
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New words", "body" to "50 words added")))
        // A data message with title and body posts a notification with id 0.
        val notification = notifications().getNotification(0)
        assertEquals("New words" to "50 words added", notification.extras.getCharSequence("android.title").toString() to notification.extras.getCharSequence("android.text").toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Word of the day", "body" to "harvest")))
        // The second message replaces notification 0, and its content intent carries the new title
        // and body as extras.
        val second = shadowOf(notifications().getNotification(0).contentIntent).savedIntent
        assertEquals("Word of the day" to "harvest", second.getStringExtra("title") to second.getStringExtra("body"))
    }
}
