/*
 * Room type converters that store a Date as epoch milliseconds and read it back. A null passes
 * through both ways unchanged.
 */
package uz.usoft.waiodictionary.models

import androidx.room.TypeConverter
import java.util.Date

class WordBankConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
