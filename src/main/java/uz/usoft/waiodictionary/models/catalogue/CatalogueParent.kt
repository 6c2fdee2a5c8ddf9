/*
 * Holds one parsed page of catalogue results: the entries under "data", the "last_page" count and
 * a nullable status.
 */
package uz.usoft.waiodictionary.models.catalogue

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CatalogueParent(
    @Expose @SerializedName("data") val catalogueInsideList: List<CatalogueInside>,
    @SerializedName("last_page") val totalPages: Int,
    @Expose @SerializedName("status") val status: Boolean?
)
