/*
 * Room table of example texts, each tied by phrase_id to a ParentPhrases row.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting or re-keying a ParentPhrases row deletes or re-keys its examples too.
 */
@Entity(tableName = "parent_phrases_example",foreignKeys = [ForeignKey(entity = ParentPhrases::class,
    parentColumns = ["id"], childColumns = ["phrase_id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)])
data class ParentPhrasesExample (
    @PrimaryKey(autoGenerate = true) var id: Long=0,
    @ColumnInfo var value: String? = "",
    @ColumnInfo var phrase_id: Int? = 0
)
