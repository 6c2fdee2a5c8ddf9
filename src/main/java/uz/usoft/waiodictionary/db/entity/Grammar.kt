/*
 * Room entity for a grammar body that belongs to a word through word_id; the DAO joins on that
 * column.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Grammar(
    @PrimaryKey
    @ColumnInfo(name = "id")  var id: Int? = 0,
    var word_id: Int? = 0,
    var body: String? = ""
)
