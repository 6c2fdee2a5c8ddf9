package uz.usoft.waiodictionary.db.entity

import androidx.room.Entity
import androidx.room.Fts4

/**
 * word_fts, the full-text index over word that the searches join on id; Room keeps it in step
 * with the word table.
 */
@Fts4(contentEntity = Word::class)
@Entity(tableName = "word_fts")
data class WordFts(
    val id: Int?,
    val word: String?
)
