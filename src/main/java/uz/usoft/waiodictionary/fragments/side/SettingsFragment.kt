/*
 * Runs the settings screen and keeps it in step with AppPreference: onViewCreated reads the stored
 * language, theme, font size, reminder flag and reminder hours into the views. It then attaches
 * listeners that write each change back and apply it, through LocaleHelper, AppCompat night mode,
 * the preview text size or the reminder alarm. The host activity must implement
 * OnChangeLangListener; onAttach enforces this, and the language listener calls it before
 * relabelling the screen. createAlarm works out the next reminder time from the stored start hour
 * and interval and gives it to AlarmService. pref and alarmService are lateinit and set in
 * onViewCreated, so every listener and createAlarm depend on that having run first.
 */
package uz.usoft.waiodictionary.fragments.side

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.downloader.PRDownloader
import com.google.android.material.button.MaterialButton
import java.io.File
import java.util.Calendar
import org.joda.time.DateTime
import org.joda.time.Interval
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.dto.WordDto
import uz.usoft.waiodictionary.notification.AlarmReceiver
import uz.usoft.waiodictionary.notification.AlarmService
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.LocaleHelper

class SettingsFragment : Fragment() {
    val URL3 = "http://api.dictionary.example/offline/version-5/words-1.json"
    /**
     * Set in onAttach and cleared in onDetach, so the safe call in the language listener skips the
     * callback once the fragment is detached.
     */
    private var onChangeLangListener: OnChangeLangListener? = null
    private var alarmMgr: AlarmManager? = null
    private var alarmIntent: PendingIntent? = null
    /**
     * Assigned in onViewCreated; reading either lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pref: AppPreference
    private lateinit var alarmService: AlarmService
    var dirPath: String? = null
    var dirPathTwo: String? = null
    var downloadIdTwo = 0
    var jsonFileWord = ""
    var wordList: List<WordDto> = ArrayList()

    /**
     * Called after the new language has been stored and passed to LocaleHelper, so the host sees
     * the updated preference.
     */
    interface OnChangeLangListener {
        fun oOnLangChange()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        PRDownloader.initialize(requireContext());
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Building a File only forms the path under the app's internal files directory; it does
        // not create the directory.
        val appDirectoryTwo = File(requireContext().filesDir, "offlineTwo")

        pref = AppPreference(requireContext())
        alarmService = AlarmService(requireContext())

        dirPath = appDirectoryTwo.path

        // The block runs only while a context is available, and ctx is the context passed to
        // LocaleHelper when the language changes.
        context?.let { ctx ->
            if (pref.getString("lang", "en") == "uz") {
                requireView().findViewById<RadioButton>(R.id.uzbBtn).isChecked = true
                requireView().findViewById<RadioButton>(R.id.enBtn).isChecked = false
            } else {
                requireView().findViewById<RadioButton>(R.id.uzbBtn).isChecked = false
                requireView().findViewById<RadioButton>(R.id.enBtn).isChecked = true
            }
            requireView().findViewById<RadioGroup>(R.id.langRadioGroup)
                .setOnCheckedChangeListener { radioGroup, id ->
                    when (id) {
                        R.id.uzbBtn -> {
                            pref.putString("lang", "uz")
                            LocaleHelper.setAppLocale(ctx, "uz")
                        }
                        R.id.enBtn -> {
                            pref.putString("lang", "en")
                            LocaleHelper.setAppLocale(ctx, "en")
                        }
                    }
                    // The labels are refreshed only when a host listener is attached. Each visible
                    // text is fetched again with getString so that views inflated earlier show the
                    // newly selected language without being inflated again.
                    onChangeLangListener?.let {
                        it.oOnLangChange()
                        requireView().findViewById<TextView>(R.id.prefLangText).text = getString(R.string.pref_lang)
                        requireView().findViewById<TextView>(R.id.fontSizeText).text = getString(R.string.font_size)
                        requireView().findViewById<TextView>(R.id.previewText).text = getString(R.string.preview)
                        requireView().findViewById<TextView>(R.id.prefThemeText).text = getString(R.string.theme)
                        requireView().findViewById<RadioButton>(R.id.uzbBtn).text = getString(R.string.uzbek)
                        requireView().findViewById<RadioButton>(R.id.enBtn).text = getString(R.string.english)
                        requireView().findViewById<RadioButton>(R.id.darkBtn).text = getString(R.string.dark)
                        requireView().findViewById<RadioButton>(R.id.defaultBtn).text = getString(R.string.light)
                        requireView().findViewById<TextView>(R.id.wordReminderText).text = getString(R.string.word_reminder)
                        requireView().findViewById<TextView>(R.id.wordRemindDescription).text = getString(R.string.remind_new_words)
                        requireView().findViewById<TextView>(R.id.toText).text = getString(R.string.to)
                        requireView().findViewById<TextView>(R.id.everyText).text = getString(R.string.every)
                        requireView().findViewById<TextView>(R.id.hoursText).text = getString(R.string.hour)
                        requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).text = getString(R.string.save_changes)
                    }

                }
            // Only the exact value "default" shows the light button as checked; any other stored
            // value checks dark.
            if (pref.getString("pref_theme", "default") == "default") {
                requireView().findViewById<RadioButton>(R.id.darkBtn).isChecked = false
                requireView().findViewById<RadioButton>(R.id.defaultBtn).isChecked = true
            } else {
                requireView().findViewById<RadioButton>(R.id.darkBtn).isChecked = true
                requireView().findViewById<RadioButton>(R.id.defaultBtn).isChecked = false
            }
            requireView().findViewById<RadioGroup>(R.id.themeRadioGroup)
                .setOnCheckedChangeListener { radioGroup, id ->
                    when (id) {
                        R.id.defaultBtn -> {
                            pref.putString("pref_theme", "default")
                            // Changing the default night mode makes AppCompat recreate the running
                            // activities, which is why the fade window animation is set on the
                            // activity's window just after.
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        }
                        R.id.darkBtn -> {
                            pref.putString("pref_theme", "dark")
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        }
                    }
                    requireActivity().window?.run {
                        this.setWindowAnimations(R.style.WindowAnimationFadeInOut)
                    }

                }

            // The stored font size is an offset and not sp. Progress equals the offset and the
            // preview uses offset + 10 sp, so the default 5 gives progress 5 and a 15 sp preview.
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBar).progress =
                pref.getFloat("font_size", 5f).toInt()
            requireView().findViewById<TextView>(R.id.textPreviewSample)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    pref.getFloat("font_size", 5f) + 10
                );
            // Holds the latest slider position so that the preference is written once, when the
            // touch ends, rather than on every progress tick.
            var lastProgress: Int? = pref.getFloat("font_size", 5f).toInt()

            requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // The preview follows the slider live through the same +10 sp rule, for
                        // example progress 8 shows 18 sp.
                        requireView().findViewById<TextView>(R.id.textPreviewSample)
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + 10).toFloat());
                        lastProgress = seekBar?.progress
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // The value is written only here, so a progress change that does not end a
                        // touch updates the preview but is not stored.
                        pref.putFloat("font_size", lastProgress!!.toFloat())
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                })


            // The switch is restored before its listener is attached, so opening the screen
            // neither schedules nor cancels an alarm.
            requireView().findViewById<SwitchCompat>(R.id.wordReminderSwitch).isChecked =
                pref.getBoolean("reminder_enabled", false)

            val isRminderEnabled =
                requireView().findViewById<SwitchCompat>(R.id.wordReminderSwitch).isChecked

            // The pickers and the save button can be used only while reminders are on. The button
            // is dimmed to half alpha when they are off, and the switch listener below repeats the
            // same rule.
            requireView().findViewById<NumberPicker>(R.id.numPickerFrom).isEnabled =
                isRminderEnabled
            requireView().findViewById<NumberPicker>(R.id.numPickerTo).isEnabled = isRminderEnabled
            val endPickerValue = requireView().findViewById<NumberPicker>(R.id.numPickerTo).value
            requireView().findViewById<NumberPicker>(R.id.numPickerInterval).isEnabled =
                isRminderEnabled
            requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).isEnabled =
                isRminderEnabled
            if (isRminderEnabled) {
                requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).alpha = 1f
            } else {
                requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).alpha = 0.5f

            }
            // Turning the switch on stores the flag and schedules at once with createAlarm, which
            // reads the saved start hour and interval from pref rather than the current picker
            // values. Turning it off cancels through AlarmService.
            requireView().findViewById<SwitchCompat>(R.id.wordReminderSwitch)
                .setOnCheckedChangeListener { radioGroup, isChecked ->
                    requireView().findViewById<NumberPicker>(R.id.numPickerFrom).isEnabled =
                        isChecked
                    requireView().findViewById<NumberPicker>(R.id.numPickerTo).isEnabled = isChecked
                    requireView().findViewById<NumberPicker>(R.id.numPickerInterval).isEnabled =
                        isChecked
                    requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).isEnabled =
                        isChecked
                    if (isChecked) { requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).alpha = 1f } else { requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).alpha = 0.5f }
                    Log.i("asdkjbvsbdvdvs", "default")
                    pref.putBoolean("reminder_enabled", isChecked)
                    if (isChecked) {
                        Log.i("asdkjbvsbdvdvs", "checked")
                        createAlarm()
                    } else {
                        Log.i("asdkjbvsbdvdvs", "unchecked")
                        alarmService?.cancelAlarm()
                    }

                }

            // Builds 24 two-digit hour labels, "00" to "23". NumberPicker needs exactly maxValue -
            // minValue + 1 displayed values, which is 24 for the 0..23 range set below.
            val valueArr =
                (0..23).map { nr ->
                    nr.let {
                        String.format(
                            "%02d",
                            it
                        )
                    }
                }.toTypedArray()


            requireView().findViewById<NumberPicker>(R.id.numPickerFrom).run {
                this.minValue = 0
                this.maxValue = 23
                this.displayedValues = valueArr
                // The stored start hour defaults to 8, the end hour below to 20 and the interval
                // to 3 when nothing has been saved.
                this.value = pref.getInt("from_pick", 8)
            }

            requireView().findViewById<NumberPicker>(R.id.numPickerTo).run {
                this.minValue = 0
                this.maxValue = 23
                this.displayedValues = valueArr
            }
            requireView().findViewById<NumberPicker>(R.id.numPickerTo).run {
                this.value = pref.getInt("to_pick", 20)
            }

            requireView().findViewById<NumberPicker>(R.id.numPickerFrom)
                .setOnValueChangedListener { picker, oldVal, newVal ->
                }

            requireView().findViewById<NumberPicker>(R.id.numPickerTo)
                .setOnValueChangedListener { picker, oldVal, newVal ->
                }

            // The reminder interval is chosen in whole hours from 1 to 12; createAlarm steps
            // forward in multiples of it.
            requireView().findViewById<NumberPicker>(R.id.numPickerInterval).run {
                this.minValue = 1
                this.maxValue = 12

            }
            requireView().findViewById<NumberPicker>(R.id.numPickerInterval).run {
                this.value = pref.getInt("interval_pick", 3)
            }

            requireView().findViewById<NumberPicker>(R.id.numPickerInterval)
                .setOnValueChangedListener { picker, oldVal, newVal ->
                }

            // Saving needs the start hour to be strictly below the end hour. For example, 8 to 20
            // is accepted, while 20 to 8 or 9 to 9 shows the error toast and stores nothing.
            requireView().findViewById<MaterialButton>(R.id.saveChangesBtn).setOnClickListener {

                if (requireView().findViewById<NumberPicker>(R.id.numPickerFrom).value < requireView().findViewById<NumberPicker>(R.id.numPickerTo).value) {
                    pref.putInt(
                        "from_pick",
                        requireView().findViewById<NumberPicker>(R.id.numPickerFrom).value
                    )
                    pref.putInt(
                        "to_pick",
                        requireView().findViewById<NumberPicker>(R.id.numPickerTo).value
                    )
                    pref.putInt(
                        "interval_pick",
                        requireView().findViewById<NumberPicker>(R.id.numPickerInterval).value
                    )

                    // All three values are stored whatever the switch state, but the alarm is
                    // rescheduled only while reminders are on; otherwise the new hours take effect
                    // the next time the switch is turned on.
                    if (requireView().findViewById<SwitchCompat>(R.id.wordReminderSwitch).isChecked) {
                        Toast.makeText(requireContext(), "Changes saved", Toast.LENGTH_SHORT).show()
                        createAlarm()
                    }

                } else {
                    // The isAdded check keeps requireContext from throwing if the fragment is no
                    // longer attached when the click is handled.
                    if (isAdded) Toast.makeText(
                        requireContext(),
                        "Start time must be less than end time",
                        Toast.LENGTH_SHORT
                    ).show()
                }


            }


        }

    }


    /**
     * Fails at attach time with a RuntimeException when the host activity does not implement
     * OnChangeLangListener, instead of silently losing language callbacks later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onChangeLangListener = context as? OnChangeLangListener
        if (onChangeLangListener == null) {
            throw RuntimeException("$context must implement OnChangeLangListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onChangeLangListener = null
    }

    private fun createAlarm() {
        // Builds a broadcast PendingIntent for AlarmReceiver with request code 137 and keeps it in
        // alarmIntent. From API 23 it is marked immutable, and on API 31 and above a mutability
        // flag is required.
        alarmMgr = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent1 = Intent(requireContext(), AlarmReceiver::class.java)

        alarmIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(
                requireContext(),
                137,
                alarmIntent1,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(requireContext(), 137, alarmIntent1, 0)
        }
        // The candidate start is today at the stored start hour, with minutes, seconds and
        // milliseconds cleared to zero.
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = pref.getInt("from_pick", 8)
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            // Start time already passed today: move it to the next interval step after now
            val startDatem = DateTime(calendar.timeInMillis)
            val endDatem = DateTime.now()
            val timeInterval = Interval(startDatem, endDatem)
            // standardHours truncates to whole hours, and the start moves forward by the next
            // whole multiple of the interval, so the result is always strictly after now. For
            // example, with start 8, interval 3 and now 14:30, hours = 6, number = 6 / 3 + 1 = 3
            // and newHours = 9, giving 17:00.
            val hours = timeInterval.toDuration().standardHours.toInt()
            val pickTime = pref.getInt("interval_pick", 3)
            val number = hours / pickTime + 1
            val newHours = number * pickTime
            Log.i("kshvdsdv", ":${newHours}")
            calendar.add(Calendar.HOUR_OF_DAY, newHours)

        } else {
            Log.i("asdkjbvsbdvdvs", "time is in the future")
        }
        // This runs on every save and every switch-on, so the current alarm is cancelled first and
        // then the computed start time in epoch milliseconds is handed to setRepetitiveAlarm.
        alarmService.cancelAlarm()
        alarmService.setRepetitiveAlarm(calendar.timeInMillis)

    }

    /**
     * Looks up the platform "status_bar_height" dimension by name; getIdentifier returns 0 when it
     * is not found, and the method then returns 0 pixels.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
