/*
 * Ties one translated word to a phrase through phrase_id. Missing JSON keys fall back to the
 * defaults.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TranslatePhrase(
    @SerializedName("word")
    @Expose
    val word: String = "",

    @SerializedName("phrase_id")
    @Expose
    val phrase_id: Int = 0
)
