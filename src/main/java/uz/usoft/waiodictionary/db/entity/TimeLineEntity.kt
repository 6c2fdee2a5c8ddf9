/*
 * Room entity for one row of the timeLine table, where every column is nullable, including the
 * Long key.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "timeLine")
data class TimeLineEntity(
    @PrimaryKey var id: Long?,
    val word: String?,
    val image: String?,
    val difference: String?,
    val grammar: String?,
    val thesaurus: String?,
    val collocation: String?,
    val metaphor: String?,
    val status: String?,
    val error: String?
)
