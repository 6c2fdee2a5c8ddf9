/*
 * Search response like Search, whose results also carry a local star value that never goes to or
 * from JSON.
 */
package uz.usoft.waiodictionary.db.entity

import com.squareup.moshi.Json

data class SearchUz(
    @Json(name = "status") val status: Boolean,
    @Json(name = "result") val resultList: List<Result>,
    @Json(name = "error") val error: Int? = null
) {

    data class Result(
        @Json(name = "id") val id: Int,
        @Json(name = "word") val word: String,
        @Json(name = "word_class") val wordClass: WordClass?,
        @Json(name = "type") val type: String?
    ) {
        /**
         * Transient keeps star out of Moshi mapping, and being outside the constructor it is left
         * out of equals, hashCode and copy.
         */
        @Transient
        var star: Int = 0
    }

}
