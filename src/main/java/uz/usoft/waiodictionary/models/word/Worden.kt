/*
 * Mutable id-and-text pair bound by Gson to the JSON keys id and word.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Worden(
    @Expose
    @SerializedName("id")
    var id: Int? = 0,
    @Expose
    @SerializedName("word")
    var word: String? = ""
)
