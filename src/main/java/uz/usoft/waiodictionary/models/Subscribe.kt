/*
 * Gson reads a subscription response into this model: a status flag, nullable billing and tariff
 * ids, nullable click and payme strings, and an error code that defaults to null.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Subscribe(
    @SerializedName("status")
    @Expose
    val status: Boolean,

    @SerializedName("billing_id")
    @Expose
    val billing_id: Long?,

    @SerializedName("tariff_id")
    @Expose
    val tariff_id: Int?,

    @SerializedName("click")
    @Expose
    val click: String?,

    @SerializedName("payme")
    @Expose
    val payme: String?,

    @SerializedName("error")
    @Expose
    val error: Int? = null
)
