/*
 * Holds one phrase entry parsed from JSON. It carries its translations, examples and parent
 * phrases as nested lists of other model types, and Gson maps the snake_case keys onto the fields.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for keys missing from the JSON. An explicit JSON null still yields null, which is
 * why the types are nullable.
 */
data class Phrases(
    @SerializedName("id")
    @Expose
    val id: Long? = 0,

    @SerializedName("word")
    @Expose
    val word: String? = "",

    @SerializedName("translate")
    @Expose
    val translate: List<TranslatePhrase>? = ArrayList(),

    @SerializedName("star")
    @Expose
    val star: Int? = 0,

    @SerializedName("examples")
    @Expose
    val examples: List<Examples>? = ArrayList(),

    @SerializedName("synonyms")
    @Expose
    val synonyms: String? = "",

    @SerializedName("word_class_comment")
    @Expose
    val word_class_comment: String? = "",

    @SerializedName("parent_phrase")
    @Expose
    val parent_phrase: Int? = 0,

    @SerializedName("parent_phrases")
    @Expose
    val parent_phrases: List<ParentPhrases>? = ArrayList()
)
