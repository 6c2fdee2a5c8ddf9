/*
 * Carries one page of a paginated JSON response; Moshi maps each snake_case key to its property
 * through the Json annotation.
 */
package uz.usoft.waiodictionary.models

import com.squareup.moshi.Json

/**
 * Keys missing from the JSON keep these defaults: 0, an empty string or an empty list, except
 * prev_page_url, which stays null.
 */
data class Paging(
    @Json(name = "current_page")
    val current_page: Int? = 0,
    @Json(name = "data")
    var data: List<Data> = listOf(),
    @Json(name = "first_page_url")
    val first_page_url: String? ="",
    @Json(name = "from")
    val from: Int? = 0,
    @Json(name = "last_page")
    val last_page: Int? = 0,
    @Json(name = "last_page_url")
    val last_page_url: String? ="",
    @Json(name = "next_page_url")
    val next_page_url: String? ="",
    @Json(name = "path")
    val path: String? ="",
    @Json(name = "per_page")
    val per_page: Int? = 0,
    @Json(name = "prev_page_url")
    val prev_page_url: String? =null,
    @Json(name = "to")
    val to: Int? = 0,
    @Json(name = "total")
    val total: Int? = 0
)
