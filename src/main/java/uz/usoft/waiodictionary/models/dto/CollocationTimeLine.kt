/*
 * Pairs a read-only id with a WordEn, whose default is built anew for each instance.
 */
package uz.usoft.waiodictionary.models.dto

data class CollocationTimeLine(
    val id: Int? = 0,
    val worden: WordEn? = WordEn()
)
