/*
 * Record nested in Word under word_class, read by Gson from the keys id and word_class.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WordClass(
    @Expose
    @SerializedName("id")
    val id: Int = 0,
    @Expose
    @SerializedName("word_class")
    val word_class: String? = ""
)
