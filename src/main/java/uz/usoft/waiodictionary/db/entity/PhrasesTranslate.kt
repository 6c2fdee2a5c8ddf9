/*
 * Room entity for phrase translations, each row pointing at Phrases.p_id through the indexed
 * t_phrase column.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key column keeps the name id, and leaving it at 0 lets Room generate it.
 */
@Entity(tableName = "phrases_translate")
data class PhrasesTranslate(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "t_phrase_word")
    var word: String?="",
    @ColumnInfo(name = "t_phrase", index = true)
    var phrase_id: Int?=0
)
