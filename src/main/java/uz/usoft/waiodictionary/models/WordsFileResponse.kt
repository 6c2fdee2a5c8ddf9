/*
 * Wraps one file path string, which defaults to empty.
 */
package uz.usoft.waiodictionary.models

data class WordsFileResponse(
    val path: String = ""
)
