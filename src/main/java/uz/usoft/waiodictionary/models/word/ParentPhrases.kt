/*
 * Models a phrase parsed from JSON, with examples and TranslatePhrase entries nested as lists.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson's no-arg construction keeps them for absent keys; explicit
 * JSON nulls still arrive.
 */
data class ParentPhrases(
    @Expose
    @SerializedName("id")
    val id: Long? = 0,
    @Expose
    @SerializedName("word")
    val word: String? = "",
    @Expose
    @SerializedName("star")
    val star: Int? = 0,
    @Expose
    @SerializedName("examples")
    val examples: List<Examples>? = arrayListOf(),
    @Expose
    @SerializedName("synonyms")
    val synonyms: String? = "",
    @Expose
    @SerializedName("word_class_comment")
    val word_class_comment: String? = "",
    @Expose
    @SerializedName("parent_phrase")
    val parent_phrase: Int? = 0,
    @Expose
    @SerializedName("translate")
    val translate: List<TranslatePhrase>? = arrayListOf()
)
