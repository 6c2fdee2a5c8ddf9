/*
 * Carries an id, version, type and list of file entries, each with a default value.
 */
package uz.usoft.waiodictionary.models

data class WordResponse(
    val id: Int = 0,
    val version: Int = 0,
    val type: String = "",
    val files: List<WordsFileResponse> = emptyList()
)
