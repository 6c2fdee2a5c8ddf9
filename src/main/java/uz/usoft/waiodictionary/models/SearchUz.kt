/*
 * Moshi reads a search response into this model: a status flag, a list of found words with
 * nullable word class and type, and an error code that is null when absent.
 */
package uz.usoft.waiodictionary.models

import com.squareup.moshi.Json

data class SearchUz(
    @Json(name = "status")
    val status: Boolean,
    @Json(name = "result")
    val resultList: List<Result>,

    @Json(name = "error")
    val error : Int? = null
) {

    data class Result(

        @Json(name = "id")
        val id: Int,

        @Json(name = "word")
        val word :String,

        @Json(name = "word_class")
        val wordClass :String?,

        @Json(name = "type")
        val type :String?

    ){
        @Transient
        var star : Int = 0
    }


    data class ResultBody(

        @Json(name = "type")
        val type: String,
        @Json(name = "lang")
        val lang :String,
        @Json(name = "search")
        val search :String


    )

}
