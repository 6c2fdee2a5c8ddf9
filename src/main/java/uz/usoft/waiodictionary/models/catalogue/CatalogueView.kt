/*
 * Carries the detail of one catalogue word: its id, body text and word, six lists of CatalagueCat
 * sections, a status and an optional error code. Every field is nullable, so callers must handle
 * null even where a default is given.
 */
package uz.usoft.waiodictionary.models.catalogue

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class CatalogueView(
    @Expose @SerializedName("id") val id: Int? = 0,
    @Expose @SerializedName("body") val body: String? = "",
    @Expose @SerializedName("word") val word: String? = "",
    @Expose @Json(name = "grammars") val grammars: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "difference") val difference: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "thesauruses") val thesauruses: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "metaphors") val metaphors: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "collocations") val collocations: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "cultures") val cultures: List<CatalagueCat>? = listOf(),
    @Expose @Json(name = "status") val status: Boolean?,
    @Expose @Json(name = "error") val error: Int? = null
)
