/*
 * Holds a nullable id and body that Moshi maps from the JSON keys "id" and "body".
 */
package uz.usoft.waiodictionary.models.catalogue

import com.google.gson.annotations.Expose
import com.squareup.moshi.Json

data class CatalagueCat(

    @Expose @Json(name = "id") val id: Int? = 0,

    @Expose @Json(name = "body") val body: String? = ""

)
