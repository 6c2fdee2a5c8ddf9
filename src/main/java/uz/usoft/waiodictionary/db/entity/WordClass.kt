/*
 * Defines the Room table word_class, whose rows give a Word a class string through word_id.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The foreign key ties word_id to Word's id column, with no delete or update action set.
 */
@Entity(
    tableName = "word_class",
    foreignKeys = [ForeignKey(
        entity = Word::class,
        parentColumns = ["id"],
        childColumns = ["word_id"]
    )]
)
/**
 * The default null id lets Room generate one on insert.
 */
data class WordClass(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int? = null,

    @ColumnInfo(name = "word_id")
    var word_id: Int? = 0,

    @ColumnInfo(name = "word_class")
    var word_class: String? = ""
)
