/*
 * Maps a single JSON "body" string for Gson deserialization.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Grammar(
    @Expose@SerializedName("body") val body : String
)
