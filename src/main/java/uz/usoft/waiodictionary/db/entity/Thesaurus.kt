/*
 * Room entity linking a word_id to a text body, keyed by a nullable id.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Thesaurus(
    @PrimaryKey var id: Int? = 0,
    var word_id: Int? = 0,
    var body: String? = ""
)
