/*
 * Room table of translation words for a ParentPhrases row.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Cascaded deletes and key updates on ParentPhrases follow phrase_id only, while
 * ParentPhrasesWithAll gathers these rows by matching parent_phrase_id instead.
 */
@Entity(tableName = "parent_phrases_translate",foreignKeys = [ForeignKey(entity = ParentPhrases::class,
    parentColumns = ["id"], childColumns = ["phrase_id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)])
data class ParentPhrasesTranslate (
    @PrimaryKey(autoGenerate = true) var id: Long=0,
    @ColumnInfo var word: String? = "",
    @ColumnInfo var phrase_id: Int? = 0,
    @ColumnInfo var parent_phrase_id: Int? = 0
)
