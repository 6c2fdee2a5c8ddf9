/*
 * Room table keyed by id; all fields have defaults, so no-argument construction works.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WordsUz(
    @PrimaryKey var id: Int? = 0,
    var word_id: Int? = 0,
    var word: String? = ""
)
