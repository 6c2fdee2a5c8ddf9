/*
 * Carries one "body" text field read from JSON by Gson.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Metaphor(
    @Expose@SerializedName("body") val body : String
)
