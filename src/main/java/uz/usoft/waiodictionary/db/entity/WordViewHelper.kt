/*
 * Wraps a JSON response carrying a status flag, the entry under the key "word", a mutable message
 * and an error code.
 */
package uz.usoft.waiodictionary.db.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WordViewHelper constructor(
    @Expose
    @SerializedName("status")
    val status: Boolean,

    @Expose
    @SerializedName("word")
    val wordWithAll: WordWithAll? = WordWithAll(),
    @Expose
    @SerializedName("message")
    var message:String?,
    @Expose
    @SerializedName("error")
    val error: Int?= null


)
