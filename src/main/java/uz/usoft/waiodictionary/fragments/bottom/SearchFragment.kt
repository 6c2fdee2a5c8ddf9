/*
 * Shows a search screen inside a fragment: it lists recently opened words or live search
 * suggestions, and it navigates to a word's detail screen when an item is clicked. The fragment
 * arguments pick catalogue mode or dictionary mode. The stored "mode" preference (1 or 0) picks
 * the English or the Uzbek history list and search call. An activity-scoped SearchTextViewModel
 * supplies the typed text, a language flag and a focus flag. Non-blank text runs searchText, which
 * sends a request through MainViewModel and turns the search or searchUz results into suggestions
 * for the adapter. Clicking an item saves it to a JSON history in preferences, capped at 10
 * entries, and then navigates.
 */
package uz.usoft.waiodictionary.fragments.bottom

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.comparisons.naturalOrder
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.adapters.AutoSuggestAdapter
import uz.usoft.waiodictionary.db.entity.Search
import uz.usoft.waiodictionary.db.entity.SearchsUz
import uz.usoft.waiodictionary.fragments.base.BaseFragment
import uz.usoft.waiodictionary.models.AutoSuggest
import uz.usoft.waiodictionary.models.Recent
import uz.usoft.waiodictionary.models.RecentUz
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.SearchTextViewModel

class SearchFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated, which runs before any listener or observer that reads it; it
     * stores the mode, the target language and both history lists.
     */
    private lateinit var pref: AppPreference
    lateinit var runnable: Runnable

    private val mainViewModel: MainViewModel by viewModel()
    private var adapter: AutoSuggestAdapter? = null
    /**
     * Filled by both the search and the searchUz observers, and cleared on every Loading and
     * Success result before it is rebuilt.
     */
    private val suggestions: MutableList<AutoSuggest> = mutableListOf()
    /**
     * Serialises and parses the history lists stored under "recent_words" and "recent_words_uz".
     */
    private val gson = Gson()
    private val dublicates: MutableList<Int> = mutableListOf()
    /**
     * Stays true when the fragment has no arguments at all; it becomes false only when arguments
     * exist but hold no "catalogue_type".
     */
    private var inCatalog = true
    /**
     * Holds the lowercase catalogue key sent as the first field of the search body and passed on
     * to the word screen; it stays "" unless a known catalogue name arrives.
     */
    private var catalogType = ""
    val handler = Handler()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        pref = AppPreference(context)
        dublicates.clear()
        val rvSearch: RecyclerView = view.findViewById(R.id.rvSearch)
        Log.d("search", arguments.toString())
        arguments?.let {
            if (it.getString("catalogue_type") != null) {
                // Maps the display name to its request key; for example "Metaphoras" becomes
                // "metaphor". An unknown name keeps the current value, which is "" on a fresh
                // fragment.
                catalogType = when (it.getString("catalogue_type")) {
                    "Thesaurus" -> "thesaurus"
                    "Speaking" -> "speaking"
                    "Culture" -> "culture"
                    "Metaphoras" -> "metaphor"
                    "Differences" -> "difference"
                    "Grammar" -> "grammar"
                    else -> catalogType
                }
            } else {
                inCatalog = false
            }
        }
        rvSearch.layoutManager = LinearLayoutManager(context)
        rvSearch.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        adapter = AutoSuggestAdapter(requireContext())
        rvSearch.adapter = adapter

        // For English history items, the word goes in the second navigation argument and "" in the
        // third; saving first moves the item to the front of the history. The type!! throws if the
        // item has no type.
        adapter?.setOnItemRecentClick {
            saveRecentHistory(it)
            val direction =
                SearchFragmentDirections.toWordFragment(it.id, it.word, "", it.type!!)
            navigate(direction)


        }
        // For Uzbek history items, the arguments are ordered differently: wordClass goes second
        // and word goes third. Both wordClass and type must be non-null.
        adapter?.setOnItemRecentUzClick {
            saveRecentHistoryUz(it)
            val directions =
                SearchFragmentDirections.toWordFragment(it.id, it.wordClass!!, it.word, it.type!!)
            navigate(directions)
        }
        adapter?.setOnItemSuggestClick {
            // In catalogue mode, nothing is saved to history, and the word screen also receives
            // catalogType as its fifth argument.
            if (inCatalog) {

                when(catalogType){
                    "metaphor" -> {
                        SearchFragmentDirections.actionSearchFragmentToCatalogueFragment3(
                            it.id,
                            "metaphoras",
                            it.word
                        )
                    }
                    "speaking" -> {
                        SearchFragmentDirections.actionSearchFragmentToSpeakingFinalFragment(
                            it.id.toString(),
                            it.word
                        )
                    }
                    else -> {
                        SearchFragmentDirections.actionSearchFragmentToCatalogueFragment3(
                            it.id,
                            catalogType,
                            it.word
                        )
                    }

                }

                val direction =
                    SearchFragmentDirections.toWordFragment(it.id, it.word, "", it.type!!, catalogType)
                navigate(direction)
            } else {
                // Both history records are built from the same suggestion fields, but only the one
                // that matches the stored mode (default 1) is saved.
                val recent = Recent(it.id, it.word, it.word_class, it.type)
                val recentUz = RecentUz(it.id, it.word, it.word_class, it.type)
                val direction = if (pref.getInt("mode", 1) == 1) {
                    saveRecentHistory(recent)
                    SearchFragmentDirections.toWordFragment(it.id, it.word, "", it.type!!)
                } else {
                    saveRecentHistoryUz(recentUz)
                    // In Uzbek mode, word_class goes second and the word third, matching the Uzbek
                    // history click; word_class!! throws when a suggestion was built without a
                    // class.
                    SearchFragmentDirections.toWordFragment(it.id, it.word_class!!, it.word, it.type!!)
                }
                navigate(direction)
            }

        }
        // Fills the list with the stored history for the current mode before any search text
        // arrives.
        setRecentFromDB()
        val clearSearchBtn = view.findViewById<MaterialButton>(R.id.clearSearchBtn)
        // Writing "" makes the getter return an empty list, so setItems empties the list, and the
        // card is hidden right away.
        clearSearchBtn.setOnClickListener {
            view.findViewById<View>(R.id.recentHistoryLayout).isVisible = false
            if (pref.getInt("mode", 1) == 1) {
                pref.putString("recent_words","")
                adapter?.setItems(getRecenHistory())
            } else{
                pref.putString("recent_words_uz","")
                adapter?.setItems(getRecenHistoryUz())
            }

        }
        // The view model is taken from the activity, so this fragment shares text and flags with
        // whatever else in the activity writes to them; the observers stop with the view's
        // lifecycle.
        activity?.let {
            val model =
                ViewModelProvider(it).get(SearchTextViewModel::class.java)
            model.getSearchText().observe(viewLifecycleOwner, { s: String? ->
                Log.i("kahsbvsdvsdvsdv", "search:$s")
                // Null or blank text brings back the history view. Any exception thrown while
                // starting a search is caught and printed, so it does not crash the screen.
                if (s?.isNotBlank() == true) {
                    view.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible = false
                    try {
                        this.context?.let {
                            searchText(s, view)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    setRecentFromDB()
                }
            })

            // Reloads the history list for the chosen language. The card shows only when that list
            // is non-empty; each getter call parses the stored JSON again.
            model.isEng().observe(viewLifecycleOwner, { t: Boolean? ->
                t?.let {
                    if (it) {
                        adapter?.setItems(getRecenHistory())
                        view.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible =
                            getRecenHistory().size > 0
                    } else {
                        adapter?.setItems(getRecenHistoryUz())
                        view.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible =
                            getRecenHistoryUz().size > 0
                    }
                }
            })

            // The language switch button is visible only while the flag from getHasFocus is true.
            model.getHasFocus().observe(viewLifecycleOwner, { t: Boolean? ->
                t?.let {
                    view.findViewById<View>(R.id.langSwitchFab).isVisible = it
                }
            })

            // Sets the starting icon from the stored mode; mode 1 shows the English-to-Uzbek icon.
            if (pref.getInt("mode", 1) == 1) {
                view.findViewById<FloatingActionButton>(R.id.langSwitchFab)?.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_e_u_2))
            } else {
                view.findViewById<FloatingActionButton>(R.id.langSwitchFab)?.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_u_e_2))
            }
            view.findViewById<FloatingActionButton>(R.id.langSwitchFab).setOnClickListener {
                it.startAnimation(
                    AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.rotate
                    )
                )
                // Toggles the mode: 0 becomes 1, and any other value becomes 0. The preference is
                // written before isEng changes, so the isEng observer reloads the history list and
                // later searches read the new mode.
                if (pref.getInt("mode", 1) == 0) {
                    view.findViewById<FloatingActionButton>(R.id.langSwitchFab)?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_e_u_2))
                    pref.putInt("mode", 1)
                    model.isEng().value = true
                } else {
                    view.findViewById<FloatingActionButton>(R.id.langSwitchFab)?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_u_e_2))
                    pref.putInt("mode", 0)
                    model.isEng().value = false
                }
            }
        }


    }

    /**
     * Builds the request body, starts the view-model call, and then attaches observers that turn
     * each result into progress, suggestions or a snackbar. In catalogue mode, the request always
     * goes through search, whatever the mode is.
     */
    fun searchText(query: String, view: View) {
        val md = pref.getInt("mode", 1)
        this.view?.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible = false
        val resultBody: Search.ResultBody = if (inCatalog) {
            Search.ResultBody(catalogType,null, query)
        } else {
            // Example: with mode 0, "lang" = "en" and the query "kitob", the body is
            // ResultBody("uz", "en", "kitob") and it is sent through searchUz. The target!! throws
            // if the preference returns null.
            val source = if (md == 0) "uz" else "en"
            val target = pref.getString("lang", "en")
            Search.ResultBody(source, target!!, query)
        }
        if (inCatalog) {
            mainViewModel.search(resultBody)
        } else {
            if (md == 0) {
                mainViewModel.searchUz(resultBody)
                Log.d("resultBody", resultBody.toString())
            } else {
                mainViewModel.search(resultBody)
            }
        }


        // Acts only on content that getContentIfNotHandled returns non-null.
        mainViewModel.search.observe(viewLifecycleOwner) { t ->
            t.getContentIfNotHandled()?.let {
                when (it) {
                    is Resource.Loading -> {
                        // A new request hides the previous suggestions from the internal list and
                        // shows the progress bar.
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = true
                        suggestions.clear()
                    }
                    is Resource.Success -> {
                        val data = it.data
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false
                        // Rebuilds the suggestions only when status is true. The outer word check
                        // covers the whole inner if/else, so results with an empty word are
                        // dropped. The class comes from the nested wordClass.word_class, or is ""
                        // when that is missing.
                        if (data.status) {
                            val result = data.resultList
                            Log.d("results",result.toString())
                            suggestions.clear()
                            for (i in result) {
                                if (i.word != "")
                                if (i.wordClass?.word_class != null) {
                                    Log.i("askdhvbsdv", ":${i.wordClass}")
                                    suggestions.add(
                                        AutoSuggest(
                                            i.id,
                                            i.word,
                                            i.wordClass.word_class,
                                            i.type
                                        )
                                    )
                                } else {
                                    suggestions.add(
                                        AutoSuggest(
                                            i.id,
                                            i.word,
                                            "",
                                            i.type
                                        )
                                    )
                                }

                            }
                            compareBy<String> { i -> i.length }.then(naturalOrder())
                            adapter?.setItems(suggestions)
                        }
                        handleErrorCode(data.error)
                    }
                    is Resource.GenericError -> {
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false
                        // Server-side errors show the message from errorResponse. Thrown errors
                        // show the exception message, which appears as "null" when the message is
                        // null.
                        showSnackbar(it.errorResponse.message)
                    }
                    is Resource.Error -> {
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false
                        showSnackbar(it.exception.message.toString())
                    }
                }
            }
        }

        // Handles the Uzbek search results. Here wordClass is used directly as the class string,
        // not through a nested field.
        mainViewModel.searchUz.observe(viewLifecycleOwner) { t ->
            t.getContentIfNotHandled()?.let {

                when (it) {
                    is Resource.Loading -> {
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = true
                        suggestions.clear()
                    }
                    is Resource.Success -> {
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false
                        val data = it.data
                        if (data.status) {
                            Log.d("searchText", "here 2")

                            val result = data.resultList
                            suggestions.clear()
                            for (i in result) {
                                Log.i("asdkjbvsdv", ":${i.word}")
                                if (i.word != "")
                                if (i.wordClass != null) {
                                    suggestions.add(
                                        AutoSuggest(
                                            i.id,
                                            i.word,
                                            i.wordClass,
                                            i.type
                                        )
                                    )
                                } else {
                                    suggestions.add(
                                        AutoSuggest(
                                            i.id,
                                            i.word,
                                            "",
                                            i.type
                                        )
                                    )
                                }
                            }
                            Log.i("sugg", suggestions.toString())
                            adapter?.setItems(suggestions)
                        } else {
                            // In this observer, handleErrorCode runs only when status is false.
                            handleErrorCode(data.error)
                        }
                    }
                    is Resource.GenericError -> {
                        Log.d("searchText", "here 3")
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false
                        showSnackbar(it.errorResponse.message)

                    }
                    is Resource.Error -> {
                        Log.d("searchText", "here 4")
                        view.findViewById<ProgressBar>(R.id.wordProgress).isVisible = false

                        // The same rule applies as in the English observer: a null exception
                        // message is shown as the text "null".
                        showSnackbar(it.exception.message.toString())
                    }

                }
            }
        }
    }

    /**
     * Does nothing while the fragment has no context. Otherwise it shows the history for the
     * stored mode (1 means English, any other value means Uzbek), and shows the card only if that
     * list has entries.
     */
    fun setRecentFromDB() {
        context?.let {
            val md = pref.getInt("mode", 1)
            if (md == 1) {
                adapter?.setItems(getRecenHistory())
                this.view?.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible = getRecenHistory().size>0
            } else {
                adapter?.setItems(getRecenHistoryUz())
                this.view?.findViewById<MaterialCardView>(R.id.recentHistoryLayout)?.isVisible = getRecenHistoryUz().size>0
            }

        }
    }

    /**
     * In catalogue mode, this always returns an empty list, so no history is shown there. An empty
     * stored string also gives an empty list; any other value is parsed as a JSON array of Recent.
     * The !! throws if the preference returns null.
     */
    fun getRecenHistory(): ArrayList<Recent> {
        return if (inCatalog)
            arrayListOf()
        else {
            val values = pref.getString("recent_words", "")!!
            if (values.isEmpty())
                arrayListOf()
            else {
                gson.fromJson(values, object : TypeToken<ArrayList<Recent>>() {}.type)
            }
        }

    }

    /**
     * History is capped at 10 entries, most recent first. When the list is full and does not hold
     * the word, the last (oldest) entry is dropped; a word already in the list is moved to the
     * front instead. Duplicates are found by equals on Recent.
     */
    fun saveRecentHistory(data: Recent) {
        // Example: for a full list [A..J], saving K drops J and gives [K, A..I]. Saving E, which
        // is already present, gives [E, A, B, C, D, F..J], so the size stays 10.
        val list: ArrayList<Recent> = getRecenHistory()
        if (list.size == 10 && !list.contains(data))
            list.removeAt(list.size - 1)

        if (list.contains(data)) {
            list.remove(data)
        }

        list.add(0, data)
        val value = gson.toJson(list)
        pref.putString("recent_words", value)

    }

    /**
     * This is the Uzbek counterpart of getRecenHistory and reads "recent_words_uz"; it follows the
     * same catalogue and empty-string rules.
     */
    fun getRecenHistoryUz(): ArrayList<RecentUz> {
        return if (inCatalog)
            arrayListOf()
        else {
            val values = pref.getString("recent_words_uz", "")!!
            if (values.isEmpty())
                arrayListOf()
            else {
                gson.fromJson(values, object : TypeToken<ArrayList<RecentUz>>() {}.type)
            }
        }

    }

    /**
     * Applies the same 10-entry cap and move-to-front rule as saveRecentHistory, using equals on
     * RecentUz and the "recent_words_uz" key.
     */
    fun saveRecentHistoryUz(data: RecentUz) {
        val list: ArrayList<RecentUz> = getRecenHistoryUz()
        if (list.size == 10 && !list.contains(data))
            list.removeAt(list.size - 1)

        if (list.contains(data)) {
            list.remove(data)
        }

        list.add(0, data)
        val value = gson.toJson(list)
        pref.putString("recent_words_uz", value)

    }
}
