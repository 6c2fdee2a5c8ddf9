/*
 * Exposes the word bank to the UI and sends every write through a repository built on the app
 * database's word bank DAO. Each write launches a coroutine in viewModelScope and returns its Job,
 * so callers can join or cancel it, and all are cancelled when the view model is cleared.
 */
package uz.usoft.waiodictionary.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.db.entity.TimeLineEntity
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.dto.WordDto
import uz.usoft.waiodictionary.repository.WordBankRepository

class WordBankViewModel(application: Application) : AndroidViewModel(application) {

    private val wordBankRepository: WordBankRepository = WordBankRepository(AppDatabase.getDatabase(application).wordBankDao())

    /**
     * Fetched once at construction, so every observer shares this one value.
     */
    val wordBankList= wordBankRepository.getWordBankList()

    fun insert(wordBank: WordBank): Job = viewModelScope.launch{wordBankRepository.insert(wordBank)}

    fun insertTimeLine(timeLineEntity: TimeLineEntity): Job = viewModelScope.launch{wordBankRepository.insertTimeLine(timeLineEntity)}

    fun delete(wordBank: WordBank): Job = viewModelScope.launch{wordBankRepository.delete(wordBank)}

    fun deleteAll(): Job = viewModelScope.launch{wordBankRepository.deleteAll()}

    fun update(wordBank: WordBank): Job = viewModelScope.launch{wordBankRepository.update(wordBank)}

    val insertedItemsCountLiveData = MutableLiveData<List<Long>>()

    /**
     * Batch results arrive through insertedItemsCountLiveData rather than a return value;
     * postValue works from any thread, and observers receive the whole List<Long> the repository
     * returns.
     */
    fun insertWords(wordsDto: List<WordDto>): Job = viewModelScope.launch{
        val queryResult =wordBankRepository.insertWords(wordsDto)
        insertedItemsCountLiveData.postValue(queryResult)
    }
}
