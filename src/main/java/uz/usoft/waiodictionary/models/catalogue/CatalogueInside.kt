/*
 * Describes one catalogue entry as parsed by Gson: an id, a nested Worden and the entry's word
 * text.
 */
package uz.usoft.waiodictionary.models.catalogue

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import uz.usoft.waiodictionary.models.word.Worden

data class CatalogueInside(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("worden") val worden: Worden = Worden(),
    @Expose @SerializedName("word") val word: String = ""
)
