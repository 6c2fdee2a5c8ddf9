/*
 * Room entity for the word table. Every property has a default, so Word() builds an empty row
 * holding a blank WordClass.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room joins the word_class prefix straight onto each embedded column name, with no separator.
 */
@Entity(tableName = "word")
data class Word(
        @PrimaryKey var id: Int? = 0,
        var word: String? = "",
        var star: String? = "",
        var body: String? = "",
        var synonyms: String? = "",
        var anthonims: String? = "",
        var comment: String? = "",
        var example: String? = "",
        var link_word: String? = "",
        var examples: String? = "",
        var more_examples: String? = "",
        @Embedded(prefix = "word_class") var word_class: WordClass? = WordClass(),
        var word_class_body: String? = "",
        var word_class_body_meaning: String? = "",
        var image: String? = ""
)
