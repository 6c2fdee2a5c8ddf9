/*
 * Wraps a single JSON "body" string in a Gson-mapped value.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Culture(
    @Expose@SerializedName("body") val body : String
)
