/*
 * Parses a response holding a status flag, a token string, an integer "expiry_tariff" value and a
 * list of Tarif objects.
 */
package uz.usoft.waiodictionary.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import uz.usoft.waiodictionary.models.Tarif

data class Verify(
    @Expose@SerializedName("status") val status : Boolean,
    @Expose@SerializedName("token") val token : String,
    @Expose@SerializedName("expiry_tariff") val expiry_tariff : Int,
    @Expose@SerializedName("tariffs") val tariffs : List<Tarif>
)
