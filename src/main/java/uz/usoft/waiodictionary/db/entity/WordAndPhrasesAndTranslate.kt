/*
 * Carries one Room query row whose mutable star value comes from the p_star column.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo

data class WordAndPhrasesAndTranslate(
    val id: Int?,
    @ColumnInfo(name = "word_class")
    val word_class: String?,
    @ColumnInfo(name = "p_star")
    var p_star: Int?,
    val word: String?
)
