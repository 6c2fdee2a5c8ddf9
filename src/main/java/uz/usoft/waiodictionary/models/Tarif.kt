/*
 * Gson reads this tariff: an id, a Name object, an Int count of days and an Int price, all
 * non-null in Kotlin.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Tarif(
    @SerializedName("id")
    @Expose
    val id: Int,

    @SerializedName("name")
    @Expose
    val name: Name,

    @SerializedName("days")
    @Expose
    val days: Int,

    @SerializedName("price")
    @Expose
    val price: Int

)
