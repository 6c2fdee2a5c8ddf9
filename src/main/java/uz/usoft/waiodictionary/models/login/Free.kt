/*
 * Holds a Gson-parsed response pairing a status flag with a message text.
 */
package uz.usoft.waiodictionary.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Free(
    @Expose@SerializedName("status") val status: Boolean,
    @Expose@SerializedName("message") val message: String
)
