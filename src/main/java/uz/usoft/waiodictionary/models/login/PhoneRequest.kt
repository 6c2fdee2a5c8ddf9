/*
 * Maps a response whose only parsed JSON field is "status".
 */
package uz.usoft.waiodictionary.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneRequest(
    @Expose@SerializedName("status") val status : Boolean
)
