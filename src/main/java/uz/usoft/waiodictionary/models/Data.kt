/*
 * Room row for a word entry that Moshi can also read from JSON; the JSON key word is stored in
 * column value, and title in column key.
 */
package uz.usoft.waiodictionary.models

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import uz.usoft.waiodictionary.models.word.Worden

/**
 * The columns of worden are flattened into this table with an is_ prefix; a null tableId lets Room
 * generate the key.
 */
@Entity(tableName = "data")
data class Data(
    @PrimaryKey(autoGenerate = true) var tableId: Int?,
    @Json(name = "id")
    var id: Int? = 0,
    var category: String?,
    @Json(name = "word")
    @ColumnInfo(name = "value") val word: String? = "",
    @Json(name = "worden")
    @Embedded(prefix = "is_") val worden: Worden? = Worden(),
    @ColumnInfo(name = "key") val title: String?,
    var update_at: String? = null,
    var image_id: Int? = null
)
