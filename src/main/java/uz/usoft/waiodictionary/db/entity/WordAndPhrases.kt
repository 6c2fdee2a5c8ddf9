/*
 * Carries one Room query row; columns prefixed with word_class fill word_classid,
 * word_classword_id and word_classword_class alongside id and p_word.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo

data class WordAndPhrases(
    val id: Int?,
    @ColumnInfo(name = "word_classid")
    val word_classid: Int?,
    @ColumnInfo(name = "word_classword_id")
    val word_classword_id: Int?,
    @ColumnInfo(name = "word_classword_class")
    val word_classword_class: String?,
    val p_word: String?
)
