/*
 * Pairs an id with a WordEn, defaulting to zero and a fresh WordEn.
 */
package uz.usoft.waiodictionary.models.dto

data class ThesaurusTimeLine(
    val id: Int? = 0,
    val worden: WordEn? = WordEn(),
)
