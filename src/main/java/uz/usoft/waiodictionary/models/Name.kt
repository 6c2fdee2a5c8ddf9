/*
 * Gson model pairing the uz and en strings of a JSON name object.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Name(
    @Expose
    @SerializedName("uz")
    val uz: String,
    @Expose
    @SerializedName("en")
    val en: String
)
