/*
 * Room entity for the phrases table: each row ties a phrase to its word through p_word_id and to
 * another phrase through p_parent_phrase.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keys are not generated, so each insert must supply its own p_id. The indexed columns speed up
 * the relation lookups.
 */
@Entity(tableName = "phrases")
data class Phrases (
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "p_id")
    var p_id: Int?=0,
    @ColumnInfo(name = "p_word_id", index = true)
    var p_word_id: Int?=0,
    @ColumnInfo(name = "p_word")
    var p_word: String?="",
    @ColumnInfo(name = "p_star")
    var p_star: Int?=0,
    @ColumnInfo(name = "p_synonyms")
    var p_synonyms: String?="",
    @ColumnInfo(name = "p_word_class_comment")
    var p_word_class_comment: String?="",
    @ColumnInfo(name = "p_parent_phrase", index = true)
    var p_parent_phrase: Int?=0

)
