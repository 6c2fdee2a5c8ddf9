/*
 * Pairs a numeric id with an optional text body, filled by Gson from JSON.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Thesaurus(
    @SerializedName("id")
    @Expose
    val id : Int,

    @SerializedName("body")
    @Expose
    val body : String?
)
