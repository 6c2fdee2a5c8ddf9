/*
 * Action names and the extra key that tag AlarmService alarms and let a cancel match them.
 */
package uz.usoft.waiodictionary.notification

object Constants {
    const val ACTION_SET_EXACT = "ACTION_SET_EXTRA"
    const val ACTION_SET_REPETITIVE_EXACT = "ACTION_SET_REPETITIVE_EXACT"
    const val EXTRA_EXACT_ALARM_TIME = "EXTRA_EXACT_ALARM_TIME"
}
