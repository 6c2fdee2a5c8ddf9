/*
 * Wraps AlarmManager to schedule and cancel one-shot wake-up alarms that broadcast to
 * AlarmReceiver. Both setters build an intent tagged with an action and the target time, wrap it
 * in a PendingIntent and hand it to setAlarm. cancelAlarm rebuilds the intent with the repetitive
 * action so the system can match it.
 */
package uz.usoft.waiodictionary.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

class AlarmService(private val context: Context) {
    /**
     * Null when the service is unavailable; then setAlarm does nothing and cancelAlarm returns
     * null.
     */
    private val alarmManager: AlarmManager? =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

    fun setExactAlarm(timeInMillis: Long) {
        setAlarm(
            timeInMillis,
            getPendingIntent(
                getIntent()
                    .setAction(Constants.ACTION_SET_EXACT)
                    .putExtra(Constants.EXTRA_EXACT_ALARM_TIME, timeInMillis)
            )
        )
    }

    fun setRepetitiveAlarm(timeInMillis: Long) {
        setAlarm(
            timeInMillis,
            getPendingIntent(
                getIntent()
                    .setAction(Constants.ACTION_SET_REPETITIVE_EXACT)
                    .putExtra(Constants.EXTRA_EXACT_ALARM_TIME, timeInMillis)
            )
        )
    }

    /**
     * Matching ignores extras but compares the action, so exact and repetitive alarms occupy
     * separate slots. FLAG_UPDATE_CURRENT makes a new schedule replace the earlier one with the
     * same action.
     */
    private fun getPendingIntent(intent: Intent): PendingIntent {

        // One fixed request code, so cancelAlarm() matches the PendingIntent that was scheduled.
        return PendingIntent.getBroadcast(
            context,
            137,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun setAlarm(timeInMillis: Long, pendingIntent: PendingIntent) {
        if (alarmManager != null) {
            // From API 23 the alarm fires at the given wall-clock time even in Doze; older
            // releases use set(), which the system may deliver late. Either way it fires once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                pendingIntent
            ) else alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent)
        }
    }

    private fun getIntent(): Intent {
        return Intent(context, AlarmReceiver::class.java)
    }

    private fun getRandomRequestCode(): Int {
        return RandomUtil.getRandomInt()
    }

    fun cancelAlarm(): Unit? {
        return alarmManager?.cancel(
            getPendingIntent(
                getIntent().setAction(Constants.ACTION_SET_REPETITIVE_EXACT)
            )
        )
    }
}
