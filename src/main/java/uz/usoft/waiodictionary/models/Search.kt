/*
 * Models a JSON search reply: a status flag, a result list and a nullable error field defaulting
 * to null.
 */
package uz.usoft.waiodictionary.models

import com.squareup.moshi.Json

import uz.usoft.waiodictionary.models.word.WordClass

data class Search(
    @Json(name = "status")
    val status: Boolean,
    @Json(name = "result")
    val resultList: List<Result>,
    @Json(name = "error")
    val error: Int? = null
) {
    /**
     * One hit: id and word are required, while word_class and type may be null.
     */
    data class Result(
        @Json(name = "id")
        val id: Int,
        @Json(name = "word")
        val word: String,
        @Json(name = "word_class")
        val wordClass: WordClass?,
        @Json(name = "type")
        val type: String?
    )
}
