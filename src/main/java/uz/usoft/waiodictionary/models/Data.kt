package uz.usoft.waiodictionary.models

import com.squareup.moshi.Json
import uz.usoft.waiodictionary.models.word.Worden

/**
 * tableId, category and title have no default, so every Kotlin caller must pass them.
 */
data class Data(
    var tableId: Int?,
    @Json(name = "id")
    var id: Int? = 0,
    var category: String?,
    @Json(name = "word")
    val word: String? = "",
    @Json(name = "worden")
    val worden: Worden? = Worden(),
    val title: String?
)
