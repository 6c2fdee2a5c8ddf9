/*
 * Models one timeline entry as Gson reads it from JSON: each top-level key maps to an optional
 * section (word, image, ad, difference, grammar and three LentaModel sections), plus status and
 * error values. Every property is nullable but defaults to an empty instance, zero, empty string
 * or true. Because all parameters have defaults, Kotlin also generates a no-arg constructor, so a
 * key missing from the JSON keeps its default while an explicit JSON null still gives null.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TimeLine(
    @Expose
    @SerializedName("word")
    val word: Word? = Word(),

    @Expose
    @SerializedName("image")
    val image: Image? = Image(),

    @Expose
    @SerializedName("ad")
    val ad: AdImage? = AdImage(),

    @Expose
    @SerializedName("difference")
    val difference: Difference? = Difference(),

    @Expose
    @SerializedName("grammar")
    val grammar: Grammar? = Grammar(),

    @Expose
    @SerializedName("thesaurus")
    val thesaurus: LentaModel? = LentaModel(),


    @Expose
    @SerializedName("collocation")
    val collocation: LentaModel? = LentaModel(),

    @Expose
    @SerializedName("metaphor")
    val metaphor: LentaModel? = LentaModel(),


    @Expose
    @SerializedName("status")
    val status: Boolean? = true,

    @Expose
    @SerializedName("error")
    val error: Int? = 0,
) {
    /**
     * count and words_en_id are plain numbers read beside the nested words_en object; nothing here
     * checks that words_en_id matches words_en.id.
     */
    data class Word(
        @Expose
        @SerializedName("count")
        val count: Int? = 0,

        @Expose
        @SerializedName("words_en_id")
        val words_en_id: Int? = 0,

        @Expose
        @SerializedName("words_en")
        val words_en: Word_en? = Word_en(),
    ) {
        data class Word_en(
            @Expose
            @SerializedName("id")
            val id: Int? = 0,

            @Expose
            @SerializedName("word")
            val word: String? = "",
        )
    }

    data class Image(
        @Expose
        @SerializedName("id")
        val id: Int? = 0,
        @Expose
        @SerializedName("image")
        val image: String? = "",
    )

    /**
     * Carries the same id and image keys as Image, plus a link key.
     */
    data class AdImage(
        @Expose
        @SerializedName("id")
        val id: Int? = 0,
        @Expose
        @SerializedName("image")
        val image: String? = "",

        @Expose
        @SerializedName("link")
        val link: String? = "",
    )

    data class Difference(
        @Expose
        @SerializedName("id")
        val id: Int? = 0,
        @Expose
        @SerializedName("word")
        val word: String? = "",
    ) {
        @Transient
        var customWordId: Int = -1
    }

    data class Grammar(
        @SerializedName("id")
        val id: Int? = 0,
        @SerializedName("wordenn")
        val wordenn: WordEn? = WordEn(),
    )
}
