/*
 * Room entity for the example sentences of a phrase, linked to Phrases.p_id through
 * p_example_phrase.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, Room assigns a new key on insert.
 */
@Entity(tableName = "phrases_example")
data class PhrasesExample(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "p_example_id")
    var id: Long = 0,
    @ColumnInfo(name = "p_example_word")
    var value: String?="",
    @ColumnInfo(name = "p_example_phrase", index = true)
    var phrase_id: Int?=0
)
