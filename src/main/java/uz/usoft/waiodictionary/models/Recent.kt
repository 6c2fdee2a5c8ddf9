/*
 * Holds a word with its id, optional word class and optional type.
 */
package uz.usoft.waiodictionary.models

data class Recent(
    var id: Int,
    var word: String,
    var wordClass: String?,
    var type: String?,
)
