/*
 * Connects screens to MainRepository: each request method collects a repository Flow of Resource
 * values in viewModelScope and posts every emission, wrapped in an Event, to a matching
 * MutableLiveData that the UI observes. The two paging methods instead return a
 * Flow<PagingData<Data>> cached in viewModelScope for the caller to collect. All collection is
 * bound to viewModelScope, so it stops when the ViewModel is cleared. A request method returns at
 * once, and its results arrive later only through its LiveData.
 */
package uz.usoft.waiodictionary.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import uz.usoft.waiodictionary.db.entity.Search
import uz.usoft.waiodictionary.db.entity.SearchsUz
import uz.usoft.waiodictionary.db.entity.WordViewHelper
import uz.usoft.waiodictionary.models.Data
import uz.usoft.waiodictionary.models.FirebaseRequest
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.models.SubscribeGet
import uz.usoft.waiodictionary.models.TariffsList
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.models.WordResponse
import uz.usoft.waiodictionary.models.catalogue.CatalogueParent
import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.models.login.Free
import uz.usoft.waiodictionary.models.login.PhoneRequest
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.repository.MainRepository

class MainViewModel(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Authentication results: the phone login request, code verification, Firebase token
     * registration and free-trial activation, each filled by the method of the same name.
     */
    val login: MutableLiveData<Event<Resource<PhoneRequest>>> = MutableLiveData()
    val verify: MutableLiveData<Event<Resource<Verify>>> = MutableLiveData()
    val applyFirebaseID: MutableLiveData<Event<Resource<FirebaseRequest>>> = MutableLiveData()
    val freeTrial: MutableLiveData<Event<Resource<Free>>> = MutableLiveData()

    /**
     * Subscription, catalogue, search, word and timeline results; getCatalogueView is written by
     * both getCatalogueView() and getSpeakingView(), so one observer receives the results of both.
     */
    val subscribe: MutableLiveData<Event<Resource<Subscribe>>> = MutableLiveData()
    val subscribeCheck: MutableLiveData<Event<Resource<SubscribeCheck>>> = MutableLiveData()
    val subscribeGet: MutableLiveData<Event<Resource<SubscribeGet>>> = MutableLiveData()
    val getCatalogueInside: MutableLiveData<Event<Resource<CatalogueParent>>> = MutableLiveData()
    val getCatalogueView: MutableLiveData<Event<Resource<CatalogueView>>> = MutableLiveData()
    val search: MutableLiveData<Event<Resource<Search>>> = MutableLiveData()
    val searchUz: MutableLiveData<Event<Resource<SearchsUz>>> = MutableLiveData()
    val getWord: MutableLiveData<Event<Resource<WordViewHelper>>> = MutableLiveData()
    val getTimeLine: MutableLiveData<Event<Resource<TimeLine>>> = MutableLiveData()

    /**
     * Three holders of the same WordResponse type, kept apart so that a path request, a version
     * check and an update check each reach only their own observers.
     */
    val getWordsResponse: MutableLiveData<Event<Resource<WordResponse>>> = MutableLiveData()
    val getWordsVersion: MutableLiveData<Event<Resource<WordResponse>>> = MutableLiveData()
    val getWordsUpdate: MutableLiveData<Event<Resource<WordResponse>>> = MutableLiveData()

    /**
     * Holds the tariff list emitted by getTariffs().
     */
    val getTariffsResponse: MutableLiveData<Event<Resource<TariffsList>>> = MutableLiveData()

    /**
     * Paged catalogue contents come from the repository's mediator-backed flow, and cachedIn keeps
     * loaded pages in viewModelScope across collector restarts; each call builds a new cached
     * flow, so a caller should keep the returned flow instead of calling again.
     */
    @ExperimentalPagingApi
    fun getCatalogInside(
        catalog: String, isWorden: Boolean, isTitle: Boolean, query: String
    ): Flow<PagingData<Data>> =
        mainRepository.getCatalogInsideFromMediator(catalog, isWorden, isTitle, query)
            .cachedIn(viewModelScope)

    /**
     * Works like getCatalogInside, with isSubSUb passed through to the repository and defaulting
     * to false.
     */
    @ExperimentalPagingApi
    fun getSpeakingInside(
        catalog: String, isSubSUb: Boolean = false, isWorden: Boolean, isTitle: Boolean, query: String
    ): Flow<PagingData<Data>> =
        mainRepository.getSpeakingInsideFromMediator(catalog, isSubSUb, isWorden, isTitle, query)
            .cachedIn(viewModelScope)


    /**
     * onEach runs in the collecting coroutine, which uses viewModelScope's main dispatcher, so
     * assigning LiveData.value is allowed there; each call starts a new collector, and earlier
     * ones keep running, so emissions from repeated calls can interleave in login.
     */
    fun login(phone: String) {
        viewModelScope.launch {
            mainRepository.login(phone).onEach { login.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    /**
     * phone_id is passed to the repository together with the phone and the code; every Resource
     * the flow emits reaches verify.
     */
    fun verify(phone: String, code: String, phone_id: String) {
        viewModelScope.launch {
            mainRepository.verify(phone, code, phone_id).onEach { verify.value = Event(it) }
                .launchIn(viewModelScope)
        }
    }

    fun applyFirebaseID(token: String) {
        viewModelScope.launch {
            mainRepository.applyFirebaseID(token).onEach { applyFirebaseID.value = Event(it) }
                .launchIn(viewModelScope)
        }
    }

    fun freeTrial(id: Int) {
        viewModelScope.launch {
            mainRepository.freeTrial(id).onEach { freeTrial.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun subscribe(id: Int) {
        viewModelScope.launch {
            mainRepository.subscribe(id).onEach { subscribe.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun subscribeCheck() {
        viewModelScope.launch {
            mainRepository.subscribeCheck().onEach { subscribeCheck.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun subscribeGet() {
        viewModelScope.launch {
            mainRepository.subscribeGet().onEach { subscribeGet.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun getTariffs() {
        viewModelScope.launch {
            mainRepository.getTariffs().onEach { getTariffsResponse.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun getCatalogueView(catalogue: String, page: Int) {
        viewModelScope.launch {
            mainRepository.getCatalogueView(catalogue, page).onEach { getCatalogueView.value = Event(it) }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Loads a speaking item by numeric id and posts it to getCatalogueView, the same LiveData that
     * getCatalogueView(catalogue, page) fills.
     */
    fun getSpeakingView(id: Int) {
        viewModelScope.launch {
            mainRepository.getSpeakingView(id).onEach { getCatalogueView.value = Event(it) }
                .launchIn(viewModelScope)
        }
    }

    fun search(resultBody: Search.ResultBody) {
        viewModelScope.launch {
            mainRepository.search(resultBody).onEach { search.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun searchUz(resultBody: Search.ResultBody) {
        viewModelScope.launch {
            mainRepository.searchUz(resultBody).onEach { searchUz.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    /**
     * Uses the same repository call and LiveData as searchUz, so its results reach searchUz
     * observers.
     */
    fun searchInCatalog(resultBody: Search.ResultBody) {
        viewModelScope.launch {
            mainRepository.searchUz(resultBody).onEach { searchUz.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    /**
     * type may be null and is passed to the repository unchanged.
     */
    fun getWord(id: Int, type: String?) {
        viewModelScope.launch {
            mainRepository.getWord(id, type).onEach { getWord.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun getWordsPaths() {
        viewModelScope.launch {
            mainRepository.getWordsPaths().onEach { getWordsResponse.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun getWordsVersion() {
        viewModelScope.launch {
            mainRepository.getWordsVersion().onEach { getWordsVersion.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    /**
     * Reads the repository's version flow, as getWordsVersion does, but posts to getWordsUpdate,
     * so only observers of that field are notified.
     */
    fun getWordsUpdate() {
        viewModelScope.launch {
            mainRepository.getWordsVersion().onEach { getWordsUpdate.value = Event(it) }.launchIn(viewModelScope)
        }
    }

    fun getTimeLine() {
        viewModelScope.launch {
            mainRepository.getTimeLine().onEach { getTimeLine.value = Event(it) }.launchIn(viewModelScope)
        }
    }
}
