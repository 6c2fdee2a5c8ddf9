/*
 * Holds a read-only id and a WordEn, which is constructed fresh when the argument is omitted.
 */
package uz.usoft.waiodictionary.models.dto

data class GrammarTimeLine(
    val id: Int? = 0,
    val wordenn: WordEn? = WordEn()
)
