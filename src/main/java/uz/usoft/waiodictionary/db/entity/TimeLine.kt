package uz.usoft.waiodictionary.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The timeLine table that Migration1To2 creates; WordBankDao.insertTimeLine writes TimeLineEntity
 * rows into it.
 */
@Entity(tableName = "timeLine")
data class TimeLine(
    @PrimaryKey var id: Long?,
    val word: String?,
    val image: String?,
    val difference: String?,
    val grammar: String?,
    val thesaurus: String?,
    val collocation: String?,
    val metaphor: String?,
    val status: String?,
    val error: String?
)
