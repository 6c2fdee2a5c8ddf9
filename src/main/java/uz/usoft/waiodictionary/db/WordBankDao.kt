/*
 * Declares the Room data-access interface that stores saved word-bank entries and a dictionary
 * made of words plus many detail tables. The wordBank table can be read, inserted, updated,
 * deleted and cleared. The only method with a body, insertWords, turns one list of WordDto objects
 * into the rows of every detail table through WordMapper and writes them. It writes in two passes,
 * the second with the Parent variants, and it is the only write that returns row IDs. All writes
 * are suspend functions, and the list query is observed through LiveData.
 */
package uz.usoft.waiodictionary.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import uz.usoft.waiodictionary.db.entity.Collocation
import uz.usoft.waiodictionary.db.entity.Culture
import uz.usoft.waiodictionary.db.entity.Difference
import uz.usoft.waiodictionary.db.entity.Grammar
import uz.usoft.waiodictionary.db.entity.Metaphor
import uz.usoft.waiodictionary.db.entity.ParentPhrases
import uz.usoft.waiodictionary.db.entity.ParentPhrasesExample
import uz.usoft.waiodictionary.db.entity.ParentPhrasesTranslate
import uz.usoft.waiodictionary.db.entity.Parents
import uz.usoft.waiodictionary.db.entity.Phrases
import uz.usoft.waiodictionary.db.entity.PhrasesExample
import uz.usoft.waiodictionary.db.entity.PhrasesTranslate
import uz.usoft.waiodictionary.db.entity.Thesaurus
import uz.usoft.waiodictionary.db.entity.TimeLineEntity
import uz.usoft.waiodictionary.db.entity.Word
import uz.usoft.waiodictionary.db.entity.WordMapper
import uz.usoft.waiodictionary.db.entity.WordsUz
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.dto.WordDto

/**
 * Room generates the implementation of this interface, and every annotated method runs the SQL it
 * declares.
 */
@Dao
interface WordBankDao {

    /**
     * Room re-runs this query and posts a new list to active observers whenever the wordBank table
     * changes. No order is given, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM wordBank")
    fun getWordBankList(): LiveData<List<WordBank>>

    /**
     * With REPLACE, a row whose key clashes with an existing one deletes the old row and inserts
     * this one, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(wordBank: WordBank)

    /**
     * Room matches the row by primary key. If no row has that key, nothing changes and no error is
     * raised.
     */
    @Update
    suspend fun update(wordBank: WordBank)

    /**
     * Removes the row whose primary key equals this object's key. Other field values play no part
     * in the match.
     */
    @Delete
    suspend fun delete(wordBank: WordBank)

    /**
     * Has no WHERE clause, so every saved word-bank entry is removed at once.
     */
    @Query("DELETE FROM wordBank")
    suspend fun deleteAll()

    /**
     * Each bulk insert below uses REPLACE, so inserting a word list again overwrites rows with the
     * same keys rather than duplicating them. An empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWord(words: List<Word>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWordsUz(wordsUz: List<WordsUz>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollocation(collocation: List<Collocation>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCulture(culture: List<Culture>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDifference(difference: List<Difference>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGrammar(grammar: List<Grammar>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetaphor(metaphor: List<Metaphor>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertThesaurus(thesaurus: List<Thesaurus>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhrase(phrases: List<Phrases>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhraseTranslate(phrasesTranslate: List<PhrasesTranslate>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhraseExample(phrasesExample: List<PhrasesExample>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertParentPhrase(parentPhrases: List<ParentPhrases>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertParentPhraseTranslate(parentPhrasesTranslate: List<ParentPhrasesTranslate>)

    /**
     * The only bulk insert that returns row IDs, one per input row in input order, so insertWords
     * can pass them on.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertParentPhraseExample(parentPhrasesExample: List<ParentPhrasesExample>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertParents(parents: List<Parents>)

    // Insert a list of words and their related data into the database
    suspend fun insertWords(wordsDto: List<WordDto>): List<Long> {
        // Word rows go first, followed by each detail table built from the same DTO list.
        insertWord(WordMapper.wordDtoToWordList(wordsDto))
        insertWordsUz(WordMapper.wordDtoToWordsUz(wordsDto))
        insertCollocation(WordMapper.wordDtoToCollocation(wordsDto))
        insertCulture(WordMapper.wordDtoToCulture(wordsDto))
        insertDifference(WordMapper.wordDtoToDifference(wordsDto))
        insertGrammar(WordMapper.wordDtoToGrammar(wordsDto))
        insertMetaphor(WordMapper.wordDtoToMetaphor(wordsDto))
        insertThesaurus(WordMapper.wordDtoToThesaurus(wordsDto))
        insertPhrase(WordMapper.wordDtoToPhrases(wordsDto))
        insertPhraseTranslate(WordMapper.wordDtoToPhraseTranslate(wordsDto))
        insertPhraseExample(WordMapper.wordDtoToPhraseExample(wordsDto))
        insertParentPhrase(WordMapper.wordDtoToParentPhrases(wordsDto))
        insertParentPhraseTranslate(WordMapper.wordDtoToParentPhrasesTranslate(wordsDto))
        insertParentPhraseExample(WordMapper.wordDtoToParentPhrasesExample(wordsDto))
        insertParents(WordMapper.wordDtoToParents(wordsDto))

        // The second pass fills the same tables from the Parent-variant mappings of the same DTOs.
        // A key shared with a row from the first pass replaces that row.
        insertWordsUz(WordMapper.wordDtoToWordsUzParent(wordsDto))
        insertCollocation(WordMapper.wordDtoToCollocationParent(wordsDto))
        insertCulture(WordMapper.wordDtoToCultureParent(wordsDto))
        insertDifference(WordMapper.wordDtoToDifferenceParent(wordsDto))
        insertGrammar(WordMapper.wordDtoToGrammarParent(wordsDto))
        insertMetaphor(WordMapper.wordDtoToMetaphorParent(wordsDto))
        insertThesaurus(WordMapper.wordDtoToThesaurusParent(wordsDto))
        insertPhrase(WordMapper.wordDtoToPhrasesParent(wordsDto))
        insertPhraseTranslate(WordMapper.wordDtoToPhraseTranslateParent(wordsDto))
        insertPhraseExample(WordMapper.wordDtoToPhraseExampleParent(wordsDto))
        insertParentPhrase(WordMapper.wordDtoToParentPhrasesParent(wordsDto))
        insertParentPhraseTranslate(WordMapper.wordDtoToParentPhrasesTranslateParent(wordsDto))
        // Only the row IDs of this last insert are returned. For example, 3 parent example rows
        // give 3 IDs, and an empty mapped list gives an empty list, whatever the earlier inserts
        // wrote.
        return insertParentPhraseExample(WordMapper.wordDtoToParentPhrasesExampleParent(wordsDto))
    }

    /**
     * Writes one timeline entry, replacing any row that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTimeLine(timeLineEntity: TimeLineEntity)


}
