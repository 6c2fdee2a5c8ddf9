/*
 * Moshi model holding the boolean read from the JSON key "status".
 */
package uz.usoft.waiodictionary.network.pojo

import com.squareup.moshi.Json

data class SuccessResponse(

    @Json(name = "status")
    var status: Boolean
)
