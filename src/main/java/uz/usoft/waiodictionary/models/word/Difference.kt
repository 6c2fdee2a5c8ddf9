/*
 * Pairs a "word" string with its "body" text, both read from JSON keys.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Difference(
    @Expose@SerializedName("word") val word : String,
    @Expose@SerializedName("body") val body :  String
)
