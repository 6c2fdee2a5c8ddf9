/*
 * Converts a timestamp string in the form yyyy-MM-dd HH:mm:ss into day.month.year text and drops
 * the time.
 */
package uz.usoft.waiodictionary.utils

import android.annotation.SuppressLint

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateHelper {

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun getFormatDate(dateInitial: String): String {
        // A string that does not start with this pattern throws ParseException, and both
        // formatters are built anew on each call.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateInitial)
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return format.format(date!!)
    }

}
