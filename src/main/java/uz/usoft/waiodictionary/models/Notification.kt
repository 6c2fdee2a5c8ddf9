/*
 * Gson model for a notification payload: the outer class only wraps the JSON data object, and the
 * nested Data holds its strings and a numeric billing id.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Notification(
    @Expose
    @SerializedName("data")
    val data: Data) {
    /**
     * Inside Notification this nested class shadows models.Data, so the property above uses this
     * type.
     */
    data class Data(
        @Expose
        @SerializedName("title")
        val title: String,
        @Expose
        @SerializedName("body")
        val body: String,
        @Expose
        @SerializedName("click_action")
        val clickAction: String,
        @Expose
        @SerializedName("billing_id")
        val billingId: Long,
        @Expose
        @SerializedName("sound")
        val sound: String,
        @Expose
        @SerializedName("priority")
        val priority: String
    )
}
