/*
 * Room DAO of read-only suspend queries over a dictionary database. Each search method matches a
 * prefix, since LIKE :arg || '%' turns "ab" into the pattern "ab%". Each joins to word_fts on id,
 * so only rows whose id also appears in word_fts come back. Results are made DISTINCT and sorted
 * by the matched column. The timeline methods load one row for an id passed in as a string, while
 * the rest read the fixed row with id 1.
 */
package uz.usoft.waiodictionary.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import uz.usoft.waiodictionary.db.entity.Word
import uz.usoft.waiodictionary.db.entity.WordAndParentsAndPhrases
import uz.usoft.waiodictionary.db.entity.WordAndParentsAndPhrasesAndTranslate
import uz.usoft.waiodictionary.db.entity.WordAndParentsAndPhrasesParentPhrasesAndTranslate
import uz.usoft.waiodictionary.db.entity.WordAndPhrases
import uz.usoft.waiodictionary.db.entity.WordAndPhrasesAndTranslate
import uz.usoft.waiodictionary.db.entity.WordAndWordsUz
import uz.usoft.waiodictionary.db.entity.WordWithAll
import uz.usoft.waiodictionary.db.entity.WordWithCollocation
import uz.usoft.waiodictionary.db.entity.WordWithCulture
import uz.usoft.waiodictionary.db.entity.WordWithDifference
import uz.usoft.waiodictionary.db.entity.WordWithDifferenceNew
import uz.usoft.waiodictionary.db.entity.WordWithGrammar
import uz.usoft.waiodictionary.db.entity.WordWithMetaphor
import uz.usoft.waiodictionary.db.entity.WordWithTheasurus
import uz.usoft.waiodictionary.db.entity.WordsAndParentsAndWordsUz

/**
 * Room generates the implementation at build time and maps each selected column, by its name or
 * alias, onto a field of the return type; renaming a column alias here means renaming the matching
 * field too.
 */
@Dao
interface WordDao{
    //WORD
    @Query("SELECT DISTINCT word.* FROM word JOIN word_fts on (word.id = word_fts.id) WHERE word.word Like :word || '%' ORDER BY word.word")
    suspend fun searchByWord(word:String): List<Word>

    //PHRASE
    @Transaction
    @Query("SELECT DISTINCT word_with_phrases.* FROM word_with_phrases JOIN word_fts on (word_with_phrases.id = word_fts.id) WHERE phrase LIKE :search || '%' ORDER BY phrase")
    suspend fun searchByPhrases(search:String): List<WordAndPhrases>

    //WORD PARENT
    @Transaction
    @Query("SELECT DISTINCT word.*, p_word FROM word JOIN word_fts on (word.id = word_fts.id) JOIN parents ON parents.word_id = word.id JOIN phrases ON p_word_id = parents.id WHERE p_word LIKE :parents || '%' ORDER BY p_word")
    suspend fun searchByWordParent1(parents:String): List<WordAndParentsAndPhrases>
    /**
     * Matches WordsUz.word, which joins to parents.id rather than word.id. word.word is renamed to
     * word_class so that the matched WordsUz.word can take the word column. For input "ki" the
     * pattern is "ki%", and the rows come back ordered by that matched text.
     */
    @Transaction
    @Query("SELECT DISTINCT word.id, word.word AS word_class, parents.star, WordsUz.word FROM word JOIN word_fts on (word.id = word_fts.id) JOIN parents ON parents.word_id = word.id JOIN WordsUz ON WordsUz.word_id = parents.id WHERE WordsUz.word LIKE :parents || '%' ORDER BY WordsUz.word")
    suspend fun searchByWordParent2(parents:String): List<WordsAndParentsAndWordsUz>
    /**
     * Follows word to parents to phrases (p_word_id = parents.id) to phrases_translate (t_phrase =
     * p_id) and matches the translation text t_phrase_word. That text is returned as word, with
     * the phrase p_word as word_class and p_star as the star value.
     */
    @Transaction
    @Query("SELECT DISTINCT word.id, p_word AS word_class, p_star, t_phrase_word AS word FROM word JOIN word_fts on (word.id = word_fts.id) JOIN parents ON parents.word_id = word.id JOIN phrases ON p_word_id = parents.id JOIN phrases_translate ON t_phrase = p_id WHERE t_phrase_word LIKE :parents || '%' ORDER BY t_phrase_word")
    suspend fun searchByWordParent3(parents:String): List<WordAndParentsAndPhrasesAndTranslate>
    /**
     * The longest chain, running from word through parents, phrases and ParentPhrases (phrase_id =
     * p_id) to parent_phrases_translate. It matches and sorts on the translated text, and returns
     * the ParentPhrases word and star under word_class and star.
     */
    @Transaction
    @Query("SELECT DISTINCT word.id, ParentPhrases.word AS word_class, ParentPhrases.star, parent_phrases_translate.word FROM word JOIN word_fts on (word.id = word_fts.id) JOIN parents ON parents.word_id = word.id JOIN phrases ON p_word_id = parents.id JOIN ParentPhrases ON ParentPhrases.phrase_id = p_id JOIN parent_phrases_translate ON parent_phrase_id = ParentPhrases.id WHERE parent_phrases_translate.word LIKE :parents || '%' ORDER BY parent_phrases_translate.word")
    suspend fun searchWordAndParentsAndPhrasesParentPhrasesAndTranslate(parents:String): List<WordAndParentsAndPhrasesParentPhrasesAndTranslate>

    //PHRASES UZ
    @Transaction
    @Query("SELECT DISTINCT word_with_phrases_uz.* FROM word_with_phrases_uz JOIN word_fts on (word_with_phrases_uz.id = word_fts.id) WHERE phrase LIKE :phrases || '%' ORDER BY phrase")
    suspend fun searchByPhrasesUz(phrases:String): List<WordAndPhrasesAndTranslate>

    //WORD UZ
    @Transaction
    @Query("SELECT DISTINCT word_uz.* FROM word_uz JOIN word_fts on (word_uz.id = word_fts.id) WHERE word_uz.word_uz LIKE :word || '%' ORDER BY word_uz.word_uz")
    suspend fun searchByWordUz(word:String): List<WordAndWordsUz>

    ////TIMELINE
    @Query("SELECT word.id, word.word, collocation.id AS c_id, collocation.body AS c_body FROM collocation JOIN word ON word.id = word_id WHERE collocation.id = :collocationId")
    suspend fun getTimeLineCollocation(collocationId:String): WordWithCollocation

    /**
     * Reads Difference alone, with no join to word or word_fts. Every column gets a d_ alias so it
     * lands in the d_ fields of the result.
     */
    @Query("SELECT id AS d_id, word AS d_word, body AS d_body FROM Difference WHERE Difference.id = :differenceId")
    suspend fun getTimeLineDifference(differenceId:String): WordWithDifference

    /**
     * Here and in the next three methods, the argument is compared with word.id, so callers must
     * pass a word id, not the id of a metaphor, thesaurus, culture or grammar row. Only word
     * columns are selected.
     */
    @Query("SELECT * FROM word WHERE word.id = :metaphorId")
    suspend fun getTimeLineMetaphor(metaphorId:String): WordWithMetaphor

    @Query("SELECT * FROM word WHERE word.id = :thesaurusId")
    suspend fun getTimeLineThesaurus(thesaurusId:String): WordWithTheasurus

    @Query("SELECT * FROM word WHERE word.id = :cultureId")
    suspend fun getTimeLineCulture(cultureId:String): WordWithCulture

    @Query("SELECT * FROM word WHERE word.id = :grammarId")
    suspend fun getTimeLineGrammar(grammarId:String): WordWithGrammar

    /**
     * Unlike the timeline lookups, this takes the word id as an Int.
     */
    @Query("SELECT * FROM word WHERE word.id = :id")
    suspend fun getWordWithAll(id: Int): WordWithAll

    ////IMAGE
    @Query("SELECT * FROM word WHERE id = 1")
    suspend fun getImage(): Word

    /**
     * Selects id and word twice, once plain and once with d_ aliases, so both sets of fields in
     * the result hold the same values. body is never read.
     */
    @Query("SELECT id, word, id AS d_id, word AS d_word FROM difference WHERE id = 1")
    suspend fun getDifference(): WordWithDifferenceNew

    ////THESAURUS
    @Query("SELECT word.id, word.word, thesaurus.id AS t_id, thesaurus.body AS t_body FROM thesaurus JOIN word ON word.id = word_id WHERE thesaurus.id = 1")
    suspend fun getThesaurus(): WordWithTheasurus

    /**
     * Always reads the grammar row with id 1.
     */
    @Query("SELECT word.id, word.word, grammar.id AS g_id, grammar.body AS g_body FROM grammar JOIN word ON word.id = word_id WHERE grammar.id = 1")
    suspend fun getGrammar(): WordWithGrammar

    /**
     * Joins the metaphor row with id 1 to its word through word_id, and returns the body under the
     * m_ aliases.
     */
    @Query("SELECT word.id, word.word, metaphor.id AS m_id, metaphor.body AS m_body FROM metaphor JOIN word ON word.id = word_id WHERE metaphor.id = 1")
    suspend fun getMetaphor(): WordWithMetaphor

    /**
     * The same query as getTimeLineCollocation, but with the id fixed at 1 instead of taken as an
     * argument.
     */
    @Query("SELECT word.id, word.word, collocation.id AS c_id, collocation.body AS c_body FROM collocation JOIN word ON word.id = word_id WHERE collocation.id = 1")
    suspend fun getCollocation(): WordWithCollocation

    /**
     * Runs the same query as getImage.
     */
    @Query("SELECT * FROM word WHERE id = 1")
    suspend fun getWord(): Word

}
