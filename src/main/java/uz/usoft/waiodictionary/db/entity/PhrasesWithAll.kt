/*
 * Room relation result built around one Phrases row. Its translations, examples and ParentPhrases
 * links are loaded by matching child columns to p_id.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The last list comes from ParentPhrases rows whose phrase_id equals this p_id, each with its own
 * relations resolved.
 */
data class PhrasesWithAll(
    @Embedded
    val phrases: Phrases,
    @Relation(parentColumn = "p_id", entityColumn = "t_phrase")
    val phrasesTranslate: List<PhrasesTranslate>,
    @Relation(parentColumn = "p_id", entityColumn = "p_example_phrase")
    val phrasesExample: List<PhrasesExample>,
    @Relation(entity = ParentPhrases::class, parentColumn = "p_id", entityColumn = "phrase_id")
    val parentPhrasesWithAll: List<ParentPhrasesWithAll>
)
