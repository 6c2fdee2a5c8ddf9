/*
 * Room entity for a difference entry; it stores its own word text and body, which
 * getTimeLineDifference reads back under d_ aliases.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Difference(
    @PrimaryKey
    @ColumnInfo(name = "id")  var id: Int? = 0,
    var word_id: Int? = 0,
    var word: String? = "",
    var body: String? = ""
)
