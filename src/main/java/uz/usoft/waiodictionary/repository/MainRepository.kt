/*
 * Wraps remote API calls and local database queries into flows and paging streams. Each one-shot
 * method returns a cold flow that first emits Resource.Loading and then emits a single result, and
 * its body runs again every time the flow is collected. Remote calls go through safeApiCall, which
 * turns them into a Resource result; the local search, timeline and word methods build their
 * Success values from dao queries. The paging methods build Pagers with the same page size, some
 * backed only by the API and some by a remote mediator that fills appDatabase while the page
 * source reads it. getTimeLine combines both: its content comes from the database, and only the ad
 * comes from the network.
 */
package uz.usoft.waiodictionary.repository

import android.content.Context
import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.flow
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.db.CatalogueRemoteMediator
import uz.usoft.waiodictionary.db.SpeakingRemoteMediator
import uz.usoft.waiodictionary.db.WordDao
import uz.usoft.waiodictionary.db.entity.Search
import uz.usoft.waiodictionary.db.entity.SearchsUz
import uz.usoft.waiodictionary.db.entity.WordMapper
import uz.usoft.waiodictionary.db.entity.WordViewHelper
import uz.usoft.waiodictionary.models.FirebaseRequest
import uz.usoft.waiodictionary.models.LentaModel
import uz.usoft.waiodictionary.models.ResultBody
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.models.WordEn
import uz.usoft.waiodictionary.models.login.PhoneRequest
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.network.pojo.ErrorResponse
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.isNetworkAvailable
import uz.usoft.waiodictionary.network.utils.safeApiCall
import uz.usoft.waiodictionary.utils.AppPreference

/**
 * One instance holds the API client, the database and a Context; the Context is used to build
 * AppPreference and to check connectivity in getTimeLine.
 */
class MainRepository(val api: WaioApi, val appDatabase: AppDatabase, val context: Context) {
    /**
     * Obtained once at construction and shared by the search, timeline and word methods, so every
     * local query goes through the same dao.
     */
    internal val dao: WordDao = appDatabase.wordDao()
    /**
     * lateinit: it is assigned only when a getTimeLine or getWord flow is collected, and reading
     * it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var pref: AppPreference
    /**
     * Page size for all four Pagers; with the Paging default initial load of three pages, the
     * first load asks for 45 items.
     */
    val COMMENT_PAGING_SIZE = 15
    /**
     * Loading is emitted before the call starts, so a collector can show progress; the second
     * emission is whatever safeApiCall returns for loginRequest.
     */
    suspend fun login(phone: String) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                loginRequest(phone)
            }
        )
    }


    suspend fun verify(phone: String, code: String, phone_id: String) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                verifyRequest(phone, code, phone_id)
            }
        )
    }


    /**
     * Same two-step pattern as login; the remaining API wrappers below differ only in the endpoint
     * they call.
     */
    suspend fun applyFirebaseID(token: String) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.applyFirebaseID(token)
            }
        )
    }

    suspend fun freeTrial(id: Int) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.freeTrial(id)
            }
        )
    }

    suspend fun subscribe(id: Int) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.subscribe(id)
            }
        )
    }

    suspend fun subscribeCheck() = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.subscribeCheck()
            }
        )
    }

    suspend fun subscribeGet() = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.subscribeGet()
            }
        )
    }

    suspend fun getTariffs() = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.getTariffs()
            }
        )
    }

    /**
     * The factory lambda builds a fresh Pagination each time it runs, because a Pager cannot reuse
     * a paging source once it has been invalidated.
     */
    fun getCatalogInside(catalog: String) = Pager(
        config = PagingConfig(pageSize = COMMENT_PAGING_SIZE),
        pagingSourceFactory = { Pagination(api, catalog) }
    ).flow

    /**
     * The mediator loads catalogue pages from the API into appDatabase, and the list is read from
     * the database. The factory call passes its arguments as (String, String, Boolean, Boolean),
     * so it resolves to a different overload and does not call this method again. With
     * placeholders off, the list holds only loaded items.
     */
    @ExperimentalPagingApi
    fun getCatalogInsideFromMediator(
        catalog: String,
        isWorden: Boolean,
        isTitle: Boolean,
        query: String
    ) = Pager(
        config = PagingConfig(pageSize = COMMENT_PAGING_SIZE, enablePlaceholders = false),
        remoteMediator = CatalogueRemoteMediator(
            api,
            appDatabase,
            catalog
        ),
        pagingSourceFactory = {
            getCatalogInsideFromMediator(query, catalog, isTitle, isWorden)
        }
    ).flow


    /**
     * isSubSUb is passed to SpeakingPagingSource unchanged and defaults to false.
     */
    fun getSpeakingInside(catalog: String, isSubSUb: Boolean = false) = Pager(
        config = PagingConfig(pageSize = COMMENT_PAGING_SIZE),
        pagingSourceFactory = { SpeakingPagingSource(api, catalog, isSubSUb) }
    ).flow

    /**
     * Unlike the catalogue version, speakingInsideSource is passed directly as the factory rather
     * than wrapped in a lambda, and it receives this repository.
     */
    @ExperimentalPagingApi
    fun getSpeakingInsideFromMediator(
        catalog: String,
        isSubSUb: Boolean = false,
        isWorden: Boolean,
        isTitle: Boolean,
        query: String
    ) = Pager(
        config = PagingConfig(pageSize = COMMENT_PAGING_SIZE, enablePlaceholders = false),
        remoteMediator = SpeakingRemoteMediator(
            api,
            appDatabase,
            catalog,
            isSubSUb
        ),
        pagingSourceFactory = speakingInsideSource(this, query, catalog, isTitle, isWorden)
    ).flow

    /**
     * The page number is supplied by the caller, so this single fetch sits outside the Pager
     * machinery.
     */
    suspend fun getCatalogueView(catalogue: String, page: Int) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.getCatalogueView(catalogue, page)
            }
        )
    }

    suspend fun getSpeakingView(id: Int) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.getSpeakingView(id)
            }
        )
    }

    /**
     * Runs fully offline: three dao queries are mapped by WordMapper and merged. No safeApiCall
     * wraps them, so a query exception reaches the collector instead of becoming an Error.
     */
    suspend fun search(resultBody: Search.ResultBody) = flow {
        emit(Resource.Loading)
        val nutquQoshish = dao.searchByWord(resultBody.search)
        val searches = WordMapper
            .mapWordEntityListToWordDtoList(
                nutquQoshish,
                "word"
            )
        val iboraQushish = dao.searchByPhrases(resultBody.search)
        val iboralar = WordMapper
            .mapWordDtoListToSearchPhrase(
                iboraQushish,
                "phrases",
                resultBody.search
            )

        val ibora = dao.searchByWordParent1(resultBody.search)
        val iboratnutq =
            WordMapper.mapWordDtoListToSearchParentPhrase(ibora, "phrases", resultBody.search)


        // The addAll order fixes the display order: word matches first, then parent-phrase
        // matches, then phrase matches.
        searches.addAll(iboratnutq)
        searches.addAll(iboralar)
        emit(
            Resource.Success(
                Search(
                    true,
                    searches,
                    0
                )


            )
        )
    }

    fun convertToUtf(string: String): String {
        val s = ArrayList<String>()
        string.toCharArray().forEach {
            if (it == '\'') {
                s.add(
                    String
                        .format(
                            "\\u%04x",
                            it.code
                        )
                )
            } else {
                s.add(it.toString())
            }
        }
        return s.joinToString("")
    }

    /**
     * Uzbek search: five dao queries are mapped, merged into the first result list and then
     * ordered by MainRepositorySearchUzComparator.
     */
    suspend fun searchUz(resultBody: Search.ResultBody) = flow {
        emit(Resource.Loading)
        val quqIbo = dao.searchByWordUz(resultBody.search)
        val quqIboResult =
            WordMapper.mapWordDtoListToSearchUz(quqIbo, "word", resultBody.search)
        Log.i("askdjbwv", ":" + quqIboResult)
        val nutqIbora = dao.searchByWordParent2(resultBody.search)
        val ibnutQibo =
            WordMapper.mapWordDtoListToSearchParentUz(nutqIbora, "word", resultBody.search)
        val iboraSearch = dao.searchByPhrasesUz(resultBody.search)
        val iboralar =
            WordMapper.mapWordDtoListToSearchPhrasesUz(iboraSearch, "phrases", resultBody.search)
        val ibnutiboralar = dao.searchByWordParent3(resultBody.search)
        val ibnutiboralarResult =
            WordMapper.mapWordDtoListToSearchUzParentPhrase(
                ibnutiboralar,
                "phrases",
                resultBody.search
            )

        Log.i("asldjnvsdv", ":" + ibnutiboralarResult)

        val ibnuibotarj =
            dao.searchWordAndParentsAndPhrasesParentPhrasesAndTranslate(resultBody.search)
        val ibnuibotarjResult = WordMapper.mapWordDtoListToSearchUzParentPhraseTranslate(
            ibnuibotarj,
            "phrases",
            resultBody.search
        )
        // The merge order matters even though the list is sorted afterwards: sortWith is stable,
        // so items that compare equal keep this order until the reverse below.
        quqIboResult.addAll(ibnutQibo)
        quqIboResult.addAll(iboralar)
        quqIboResult.addAll(ibnuibotarjResult)
        quqIboResult.addAll(ibnutiboralarResult)
        // highest priority first
        quqIboResult.sortWith(MainRepositorySearchUzComparator())
        // Reversing the ascending sort gives descending order, and it also flips ties. An
        // equal-priority item from ibnutiboralarResult, added last, now comes before one from
        // quqIbo.
        quqIboResult.reverse()
        Log.i("askdjbwv", ":" + quqIboResult)


        emit(
            Resource.Success(
                SearchsUz(
                    true,
                    quqIboResult,
                    0
                )


            )
        )
    }

    suspend fun searchInCatalog(resultBody: ResultBody) = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                searchInCatalogRequest(resultBody)
            }
        )
    }

    /**
     * All local parts are read before connectivity is checked, so a failing dao query ends the
     * flow before any network call is made.
     */
    suspend fun getTimeLine() = flow {
        emit(Resource.Loading)
        pref = AppPreference(context)

        // A missing difference row is replaced by id 0 and an empty word instead of failing.
        val difference = dao.getDifference()
        val differenceResult = TimeLine.Difference(
            id = difference?.d_id ?: 0,
            word = difference?.d_word ?: ""
        )
        val thesaurus = dao.getThesaurus()
        // If word is null, toString() produces the text "null", and that text is what gets
        // displayed.
        val thesaurusResult = WordEn(thesaurus.id ?: 0, thesaurus.word.toString())
        val thesaurusLential = LentaModel(thesaurus.t_id ?: 0, thesaurusResult)
        val grammar = dao.getGrammar()
        val grammarResult = WordEn(grammar.id, grammar.word.toString())
        Log.i("asldjnvsdv", ":" + grammar)
        val grammarLential =
            TimeLine.Grammar(grammar.g_id ?: 0, grammarResult)
        val image = dao.getImage()
        val imageResult = TimeLine.Image(
            image.id,
            image.image.toString()
        )
        val collocation = dao.getCollocation()
        val collocationResult = WordEn(collocation.id, collocation.word.toString())
        val collocationLential = LentaModel(collocation.c_id ?: 0, collocationResult)
        val metaphor = dao.getMetaphor()
        val metaphorResult = WordEn(metaphor.id, metaphor.word.toString())
        val metaphorLential = LentaModel(metaphor.m_id ?: 0, metaphorResult)
        val wordResult = dao.getWord()
        val en = TimeLine.Word.Word_en(
            wordResult.id,
            wordResult.word.toString()
        )
        // The word's id fills both of the first two fields of TimeLine.Word.
        val resultWord =
            TimeLine.Word(wordResult.id, wordResult.id, en)
        // When offline, the request is skipped and a single Success with a null ad ends the flow
        // through return@flow.
        if (!context.isNetworkAvailable()) {
            Log.i("askjdbasdv", "3:" + null)
            emit(
                Resource.Success(
                    TimeLine(
                        resultWord,
                        imageResult,
                        null,
                        differenceResult,
                        grammarLential,
                        thesaurusLential,
                        collocationLential,
                        metaphorLential,
                        true,
                        0
                    )

                )
            )
            return@flow
        }
        val networkRequest = safeApiCall {
            api.getTimeLine()
        }
        // Every outcome emits Success with the same local content; only the ad differs, so after
        // Loading this flow never emits an Error.
        when (networkRequest) {
            is Resource.Success -> {
                val timeline = networkRequest.data
                Log.i("askjdbasdv", "1:" + timeline.ad)
                emit(
                    Resource.Success(
                        TimeLine(
                            resultWord,
                            imageResult,
                            timeline.ad,
                            differenceResult,
                            grammarLential,
                            thesaurusLential,
                            collocationLential,
                            metaphorLential,
                            true,
                            0
                        )

                    )
                )
            }
            is Resource.Error, is Resource.GenericError, Resource.Loading -> {
                // A failed or non-success request falls back to a null ad, so network problems
                // never hide the offline timeline.
                Log.i("askjdbasdv", "2:" + null)
                emit(
                    Resource.Success(
                        TimeLine(
                            resultWord,
                            imageResult,
                            null,
                            differenceResult,
                            grammarLential,
                            thesaurusLential,
                            collocationLential,
                            metaphorLential,
                            true,
                            0
                        )

                    )
                )
            }
        }
    }

    /**
     * Reads only from the database. A null row becomes a GenericError with a fixed message, not an
     * exception.
     */
    suspend fun getWord(id: Int, type: String?) = flow {
        emit(Resource.Loading)
        pref = AppPreference(context)
        val wordofdays = dao.getWordWithAll(id)
        if (wordofdays != null) {
            Log.i("ahjksdvwv", ":" + wordofdays.parentsWithAll)
            emit(
                Resource.Success(
                    WordViewHelper(
                        true,
                        wordofdays,
                        "",
                        0
                    )
                )
            )
        } else {
            emit(
                Resource.GenericError(
                    ErrorResponse(
                        "This word does not exist in offline!"
                    )
                )
            )
        }
    }

    /**
     * Remote only; the result passes through safeApiCall like the other API wrappers.
     */
    suspend fun getWordsPaths() = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.getWordsPaths()
            }
        )
    }

    suspend fun getWordsVersion() = flow {
        emit(Resource.Loading)
        emit(
            safeApiCall {
                api.getWordsVersion()
            }
        )
    }
}
