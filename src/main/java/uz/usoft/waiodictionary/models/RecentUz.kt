/*
 * Same shape as Recent: an id and word, plus nullable class and type.
 */
package uz.usoft.waiodictionary.models

data class RecentUz(
    var id: Int,
    var word: String,
    var wordClass: String?,
    var type: String?,
)
