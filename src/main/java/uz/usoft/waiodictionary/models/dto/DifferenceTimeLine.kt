/*
 * Holds a read-only id and word; either may be null, though the defaults are zero and empty text.
 */
package uz.usoft.waiodictionary.models.dto

data class DifferenceTimeLine(
    val id: Int? = 0,
    val word: String? = ""
)
