/*
 * Holds an id, word and body that Moshi reads from the matching JSON keys, with body defaulting to
 * empty.
 */
package uz.usoft.waiodictionary.models.catalogue

import com.google.gson.annotations.Expose
import com.squareup.moshi.Json

data class CatalogueDifference(
    @Expose @Json(name = "id") val id: Int,
    @Expose @Json(name = "word") val word: String,
    @Expose @Json(name = "body") val body: String = ""
)
