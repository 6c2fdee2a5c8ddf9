/*
 * Response wrapper holding a status flag, one Word, a separate parents list, a message and an
 * optional error code.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * status, parents and message have no defaults, so there is no no-argument constructor for Gson to
 * call.
 */
data class WordView(
    @Expose
    @SerializedName("status")
    val status: Boolean,
    @Expose
    @SerializedName("word")
    val word: Word? = Word(),
    @Expose
    @SerializedName("parents")
    val parents: List<Word>?,
    @Expose
    @SerializedName("message")
    var message: String?,
    @Expose
    @SerializedName("error")
    val error: Int? = null
)
