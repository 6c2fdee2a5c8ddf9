/*
 * Subscription details that both Gson and Moshi can read: expiryDate, tarifList and expiry_tariff
 * carry both libraries' name annotations, while the other fields carry only Gson ones.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class SubscribeGet(
    @SerializedName("status")
    @Expose
    val status: Boolean,

    @SerializedName("user_tariff")
    @Expose
    val user_tariff: String,

    @Json(name = "expiry_date")
    @SerializedName("expiry_date")
    @Expose
    val expiryDate: String?,
    @Json(name = "tariffs")
    @SerializedName("tariffs")
    @Expose
    val tarifList: List<Tarif>?,

    @SerializedName("tariff_id")
    @Expose
    val tariff_id: Int?,

    @SerializedName("error")
    @Expose
    val error: Int? = null,

    @Json(name = "expiry_tariff")
    @SerializedName("expiry_tariff")
    @Expose
    val expiry_tariff: Int?



)
