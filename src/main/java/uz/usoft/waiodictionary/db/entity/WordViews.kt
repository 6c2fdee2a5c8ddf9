package uz.usoft.waiodictionary.db.entity

import androidx.room.DatabaseView

/**
 * Phrases with the class of the word that owns them (WordDao.searchByPhrases).
 */
@DatabaseView(
    viewName = "word_with_phrases",
    value = "SELECT word.id, word_classid, word_classword_id, word_classword_class, p_word, p_word AS phrase FROM phrases JOIN word ON word.id = p_word_id"
)
data class WordWithPhrasesView(
    val id: Int?,
    val word_classid: Int?,
    val word_classword_id: Int?,
    val word_classword_class: String?,
    val p_word: String?,
    val phrase: String?
)

/**
 * Uzbek translations of phrases, with the phrase as word_class (WordDao.searchByPhrasesUz).
 */
@DatabaseView(
    viewName = "word_with_phrases_uz",
    value = "SELECT word.id, p_word AS word_class, p_star, t_phrase_word AS word, t_phrase_word AS phrase FROM phrases_translate JOIN phrases ON p_id = t_phrase JOIN word ON word.id = p_word_id"
)
data class WordWithPhrasesUzView(
    val id: Int?,
    val word_class: String?,
    val p_star: Int?,
    val word: String?,
    val phrase: String?
)

/**
 * Uzbek words with the English headword as word_class (WordDao.searchByWordUz).
 */
@DatabaseView(
    viewName = "word_uz",
    value = "SELECT word.id, word.word AS word_class, word.star, WordsUz.word, WordsUz.word AS word_uz FROM WordsUz JOIN word ON word.id = WordsUz.word_id"
)
data class WordUzView(
    val id: Int?,
    val word_class: String?,
    val star: String?,
    val word: String?,
    val word_uz: String?
)
