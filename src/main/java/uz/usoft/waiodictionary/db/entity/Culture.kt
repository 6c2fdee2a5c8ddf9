/*
 * Room entity for a culture note body, linked to a word through word_id and keyed by id.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Culture(
    @PrimaryKey
    @ColumnInfo(name = "id")  var id: Int? = 0,
    var word_id: Int? = 0,
    var body: String? = ""
)
