/*
 * Holds one "value" string, which keeps its default when JSON omits it.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Examples(
    @Expose
    @SerializedName("value")
    val value: String = ""
)
