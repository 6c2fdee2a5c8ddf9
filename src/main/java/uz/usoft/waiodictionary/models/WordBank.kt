package uz.usoft.waiodictionary.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Room table wordBank, one row per saved word. An id of 0 lets Room generate the key on insert,
 * and Room can store created_at only through a registered Date converter.
 */
@Entity(tableName = "wordBank")
data class WordBank(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var word: String? = null,
    var translation: String = "",
    var number:Int=0,
    var example: String = "",
    var created_at:Date?=null
)
