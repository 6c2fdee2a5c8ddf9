/*
 * Gson model carrying just the JSON boolean status field.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FirebaseRequest(
    @Expose
    @SerializedName("status")
    val status: Boolean

)
