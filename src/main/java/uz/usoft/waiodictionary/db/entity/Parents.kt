/*
 * Room table parents, one row per word entry, whose nullable text columns default to empty
 * strings.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "parents"
)
data class Parents (
    @PrimaryKey(autoGenerate = true) var id:Int?=0,
    @ColumnInfo var word_id: Int? = 0,
    @ColumnInfo var word: String? = "",
    @ColumnInfo var star: String? = "",
    @ColumnInfo var body: String? = "",
    @ColumnInfo var synonyms: String? = "",
    @ColumnInfo var anthonims: String? = "",
    @ColumnInfo var comment: String? = "",
    @ColumnInfo var example: String? = "",
    @ColumnInfo var link_word: String? = "",
    @ColumnInfo var examples: String? = "",
    @ColumnInfo var more_examples: String? = "",
    @Embedded(prefix = "word_class") var  word_class: WordClass?,
    @ColumnInfo var  word_class_body: String?="",
    @ColumnInfo var  word_class_body_meaning: String?="",
    @ColumnInfo var image:String? = ""
)
