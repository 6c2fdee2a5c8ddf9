/*
 * Gson reads this model: a status flag, an expiry date kept as a nullable string, and a nullable
 * expiry flag.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscribeCheck(
    @SerializedName("status")
    @Expose
    val status: Boolean,
    @SerializedName("expiry_date")
    @Expose
    val expiry_date: String?,
    @SerializedName("expiry_status")
    @Expose
    val expiry_status: Boolean?
)
