/*
 * Holds one dictionary entry as Gson parses it from JSON. Each property is bound to the JSON key
 * named in its SerializedName, and that key matches the property name. Text fields sit beside
 * lists of nested entry types. The parents list nests further Word objects, so an entry can carry
 * a tree of related entries of any depth.
 */
package uz.usoft.waiodictionary.models.word

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call. A
 * key absent from the JSON keeps its default: an empty string, zero, an empty list or a blank
 * WordClass. A key sent as JSON null overwrites the default with null, which is why every type is
 * nullable.
 */
data class Word(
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
    @SerializedName("synonyms")
    val synonyms: String? = "",
    @Expose
    @SerializedName("anthonims")
    val anthonims: String? = "",
    @Expose
    @SerializedName("example")
    val example: String? = "",
    @Expose
    @SerializedName("link_word")
    val link_word: String? = "",
    @Expose
    @SerializedName("examples")
    val examples: String? = "",
    @Expose
    @SerializedName("more_examples")
    val more_examples: String? = "",

    @Expose
    @SerializedName("word_class")
    val word_class: WordClass? = WordClass(),
    @Expose
    @SerializedName("word_class_body")
    val word_class_body: String? = "",
    @Expose
    @SerializedName("word_class_body_meaning")
    val word_class_body_meaning: String? = "",

    @Expose
    @SerializedName("image")
    val image: String? = "",

    @Expose
    @SerializedName("words_uz")
    val words_uz: List<Words_uz>? = arrayListOf(),
    @Expose
    @SerializedName("collocation")
    val collocation: List<Collacation>? = arrayListOf(),
    @Expose
    @SerializedName("culture")
    val culture: List<Culture>? = arrayListOf(),
    @Expose
    @SerializedName("difference")
    val difference: List<Difference>? = arrayListOf(),
    @Expose
    @SerializedName("grammar")
    val grammar: List<Grammar>? = arrayListOf(),
    @Expose
    @SerializedName("metaphor")
    val metaphor: List<Metaphor>? = arrayListOf(),
    @Expose
    @SerializedName("thesaurus")
    val thesaurus: List<Thesaurus>? = arrayListOf(),
    @Expose
    @SerializedName("phrases")
    val phrases: List<Phrases>? = arrayListOf(),
    @Expose
    @SerializedName("parents")
    val parents: List<Word>? = arrayListOf(),
    @Expose
    @SerializedName("body")
    val body: String? = ""
    )
