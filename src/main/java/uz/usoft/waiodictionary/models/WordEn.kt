/*
 * Holds a nullable id and word that Gson maps from the JSON keys "id" and "word".
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WordEn (

    @SerializedName("id") @Expose val id: Int? = 0,
    @SerializedName("word") @Expose val word: String? = ""

)
