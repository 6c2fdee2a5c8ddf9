/*
 * Room entity for a phrase nested under a phrase row. The DAO joins phrase_id to phrases.p_id and
 * selects word and star as word_class and star.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ParentPhrases (
    @PrimaryKey
    @ColumnInfo(name = "id")  var id: Int? = 0,
    var phrase_id: Int? = 0,
    var word: String? = "",
    var star: Int? = 0,
    var synonyms: String? = "",
    var word_class_comment: String? = "",
    var parent_phrase: String? = ""
)
