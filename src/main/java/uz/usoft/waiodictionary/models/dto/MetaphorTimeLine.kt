/*
 * Has the same shape as CollocationTimeLine: a read-only id plus a default-constructed WordEn.
 */
package uz.usoft.waiodictionary.models.dto

data class MetaphorTimeLine(
    val id: Int? = 0,
    val worden: WordEn? = WordEn()
)
