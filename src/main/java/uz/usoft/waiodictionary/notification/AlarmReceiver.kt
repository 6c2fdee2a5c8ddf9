/*
 * Handles each alarm broadcast for the word review reminder. While the current time has not passed
 * the end hour saved under "to_pick", it schedules the next one-shot alarm through AlarmService
 * and posts a reminder notification that opens MainActivity. Once that hour is over, it cancels
 * the pending alarm, so no further broadcast is scheduled from here. Preferences are read fresh on
 * every broadcast.
 */
package uz.usoft.waiodictionary.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.utils.AppPreference
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

class AlarmReceiver: BroadcastReceiver() {
    /**
     * Fixed id, so each new reminder replaces the previous one still showing instead of stacking
     * beside it.
     */
    private val notifId = 1234
    /**
     * Assigned at the start of onReceive; setRepetitiveAlarm reads it, so that method must not run
     * before this assignment.
     */
    private lateinit var appPreference: AppPreference
    private lateinit var alarmService: AlarmService
    /**
     * This field and service are assigned in createNotification just before use and are read
     * nowhere else.
     */
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var service: NotificationManager


    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("asdkjbvsbdvdvs", "receive alarm")
        // A null context does nothing at all: no alarm is rescheduled and none is cancelled.
        context?.let {
            appPreference = AppPreference(context)
            alarmService = AlarmService(context)
            // Keep reminding only until the configured end hour of today
            val currTime = DateTime.now()
            // Only the hour is replaced; minutes, seconds and millis come from a second clock read
            // made just after currTime. So the whole end hour still passes: with to_pick 20, at
            // 20:40 toTime is 20:40 plus a few ms, which is not before currTime. At 21:05 toTime
            // is 20:05 and the alarm is cancelled.
            val toTime = DateTime().withHourOfDay(appPreference.getInt("to_pick", 20))
            if (currTime.isBefore(toTime)||currTime.isEqual(toTime)){
                Log.i("asdkjbvsbdvdvs", "create alarm")
                // Rescheduling comes first because each alarm fires only once; without this call
                // the reminder chain would end after this broadcast.
                setRepetitiveAlarm(alarmService)
                createNotification(context)
            } else {
                Log.i("asdkjbvsbdvdvs", "cancel alarm")
                // Removes any still-pending repetitive alarm; when none is pending, the cancel has
                // no effect.
                alarmService.cancelAlarm()
            }
        }
    }

    private fun createNotification(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("reminderExtra", "Reminder")
        intent.action = "notification"
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // A request code from 0 to 99 gives this PendingIntent its own slot. Two reminders that
        // draw the same number share one slot, and FLAG_UPDATE_CURRENT rewrites its extras.
        val num = Random().nextInt(100)
        val pendingIntent =
            PendingIntent.getActivity(context, num, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "WAIO Dictionary",
                "Wordbank reminder",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every reminder keeps a single channel.
            service.createNotificationChannel(notificationChannel)

            builder = NotificationCompat.Builder(context, notificationChannel.id)
                .setSmallIcon(R.drawable.ic_notif_icon_2)
                .setContentTitle(context.getString(R.string.notif_name))
                .setContentText("So'zlarni takrorlash vaqti bo'ldi")
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWhen(System.currentTimeMillis())
                .setGroup("WAIO Notifications")
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        } else {
            // Before Android O there are no channels; this branch also leaves out setGroup.
            builder = NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notif_icon_2)
                .setContentTitle(context.getString(R.string.notif_name))
                .setContentText("So'zlarni takrorlash vaqti bo'ldi")
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        }
        service.notify(notifId, builder.build())
    }

    private fun cancelAlarm(context: Context) {
        val alarmIntent = PendingIntent.getBroadcast(
            context, 137,
            Intent(context, AlarmReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(alarmIntent)
    }

    private fun setRepetitiveAlarm(alarmService: AlarmService) {
        val calender = Calendar.getInstance().apply {
            // The next alarm is now plus "interval_pick" hours, default 3: a broadcast at 14:10
            // schedules the next one for 17:10.
            timeInMillis += TimeUnit.HOURS.toMillis(appPreference.getInt("interval_pick",3).toLong())
        }
        alarmService.setRepetitiveAlarm(calender.timeInMillis)
    }
}
