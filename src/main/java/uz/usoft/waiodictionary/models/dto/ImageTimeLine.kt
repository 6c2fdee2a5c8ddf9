/*
 * Holds a read-only id and image string, defaulting to zero and empty text.
 */
package uz.usoft.waiodictionary.models.dto

data class ImageTimeLine(
    val id: Int? = 0,
    val image: String? = ""
)
