/*
 * Holds one Room query row: id, word class, a mutable star number and word.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo

data class WordAndParentsAndPhrasesParentPhrasesAndTranslate(
    val id: Int?,
    @ColumnInfo(name = "word_class")
    val word_class: String?,
    @ColumnInfo(name = "star")
    var star: Int?,
    val word: String?
)
