/*
 * Maps one JSON entry with string "id" and "body" keys to Kotlin properties.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Collacation(
    @Expose@SerializedName("id") val id : String,
    @Expose@SerializedName("body") val body : String

)
