/*
 * Same response shape as SearchUz, except wordClass arrives as a plain string instead of a
 * WordClass object.
 */
package uz.usoft.waiodictionary.db.entity

import com.squareup.moshi.Json

data class SearchsUz(
    @Json(name = "status") val status: Boolean,
    @Json(name = "result") val resultList: List<Result>,
    @Json(name = "error") val error: Int? = null
) {
    data class Result(
        @Json(name = "id") val id: Int,
        @Json(name = "word") val word: String,
        @Json(name = "word_class") val wordClass: String?,
        @Json(name = "type") val type: String?
    ) {
        /**
         * star starts at 0 on each decoded result and, like SearchUz, is ignored by Moshi and
         * equality.
         */
        @Transient
        var star = 0
    }
}
