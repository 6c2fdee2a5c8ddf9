/*
 * Room fills this with one ParentPhrases row, every example whose phrase_id equals that row's id,
 * and every translation whose parent_phrase_id equals it.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class ParentPhrasesWithAll (
    @Embedded val parentPhrases: ParentPhrases,
    @Relation(
        parentColumn = "id",
        entityColumn = "phrase_id"
    )
    val phrasesExample: List<ParentPhrasesExample>,

    @Relation(
        parentColumn = "id",
        entityColumn = "parent_phrase_id"
    )
    val parentPhrasesTranslate: List<ParentPhrasesTranslate>
)
