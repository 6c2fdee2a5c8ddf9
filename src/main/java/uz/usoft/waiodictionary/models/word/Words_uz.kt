/*
 * Gson model that pairs a numeric id with a word, read from the JSON keys "id" and "word".
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Words_uz (
                              @SerializedName("id")
                              @Expose
                              val id: Int,
                          @SerializedName("word")
                          @Expose
                          val word: String
)
