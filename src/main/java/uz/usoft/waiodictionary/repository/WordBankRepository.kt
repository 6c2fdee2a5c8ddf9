/*
 * Exposes word-bank operations through a wrapped WordBankDao while also implementing that same
 * interface, so it can be handed to any code that expects the DAO. The list query, the single-item
 * insert, update and delete, deleteAll, the timeline insert and the WordDto batch insert each
 * forward their arguments to the wrapped DAO. Their results, the LiveData list and the batch
 * insert's List<Long>, come back exactly as the DAO returns them. No caching or state is kept here
 * beyond the DAO reference.
 */
package uz.usoft.waiodictionary.repository

import androidx.lifecycle.LiveData
import uz.usoft.waiodictionary.db.WordBankDao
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
import uz.usoft.waiodictionary.db.entity.WordsUz
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.dto.WordDto

/**
 * The constructor parameter is the only dependency; every forwarding call goes through this one
 * instance.
 */
class WordBankRepository(private val wordBankDao: WordBankDao) : WordBankDao {
    /**
     * The DAO's LiveData is returned unchanged, so observers receive whatever updates that
     * LiveData emits.
     */
    override fun getWordBankList(): LiveData<List<WordBank>> {
        return wordBankDao.getWordBankList()
    }

    override suspend fun insert(wordBank: WordBank) {
        wordBankDao.insert(wordBank)
    }

    /**
     * Timeline entries are written through the same wrapped DAO as word-bank rows.
     */
    override suspend fun insertTimeLine(timeLineEntity: TimeLineEntity) {
        wordBankDao.insertTimeLine(timeLineEntity)
    }

    override suspend fun insertWord(words: List<Word>) {
    }

    override suspend fun insertWordsUz(wordsUz: List<WordsUz>) {
    }

    override suspend fun insertCollocation(collocation: List<Collocation>) {
    }

    override suspend fun insertCulture(culture: List<Culture>) {
    }

    override suspend fun insertDifference(difference: List<Difference>) {
    }

    override suspend fun insertGrammar(grammar: List<Grammar>) {
    }

    override suspend fun insertMetaphor(metaphor: List<Metaphor>) {
    }

    override suspend fun insertThesaurus(thesaurus: List<Thesaurus>) {
    }

    override suspend fun insertPhrase(phrases: List<Phrases>) {
    }

    override suspend fun insertPhraseTranslate(phrasesTranslate: List<PhrasesTranslate>) {
    }

    override suspend fun insertPhraseExample(phrasesExample: List<PhrasesExample>) {
    }

    override suspend fun insertParentPhrase(parentPhrases: List<ParentPhrases>) {
    }

    override suspend fun insertParentPhraseTranslate(parentPhrasesTranslate: List<ParentPhrasesTranslate>) {
    }

    override suspend fun insertParentPhraseExample(parentPhrasesExample: List<ParentPhrasesExample>): List<Long> {
        return listOf()
    }

    override suspend fun insertParents(parents: List<Parents>) {
    }

    /**
     * Clearing is left entirely to the DAO, so what gets removed is defined by its deleteAll.
     */
    override suspend fun deleteAll() {
        wordBankDao.deleteAll()
    }

    /**
     * delete and update pass the given WordBank through untouched, so which stored row they match
     * is decided by the DAO.
     */
    override suspend fun delete(wordBank: WordBank) {
        wordBankDao.delete(wordBank)
    }

    override suspend fun update(wordBank: WordBank) {
        wordBankDao.update(wordBank)
    }

    /**
     * The DTO list goes to the DAO as is, and its List<Long> result is returned without change.
     */
    override suspend fun insertWords(wordsDto: List<WordDto>): List<Long> {
        return wordBankDao.insertWords(wordsDto)
    }
}
