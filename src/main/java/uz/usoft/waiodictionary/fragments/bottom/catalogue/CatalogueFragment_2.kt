/*
 * Shows a paged list for one catalogue category, named by the navigation arguments, and navigates
 * onward when an entry is tapped. onViewCreated turns the category name into a normalized name and
 * two flags, builds the PagingAdapter from them and calls initState. initState streams PagingData
 * from MainViewModel into that adapter. A catalogue search reported by MainActivity reruns
 * initState with the query held in the activity-wide SearchTextViewModel.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.ExperimentalPagingApi
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_catalogue_2.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.adapters.CatAdapter
import uz.usoft.waiodictionary.adapters.CatalogueNestedAdapter
import uz.usoft.waiodictionary.adapters.PagingAdapter
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.models.Data
import uz.usoft.waiodictionary.models.catalogue.CatalogueViewModel
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.SearchTextViewModel

class CatalogueFragment_2 : FragmentWithAd() {

    /**
     * Resolved through Koin on first use, with this fragment as owner, so it lives as long as the
     * fragment.
     */
    private val mainViewModel: MainViewModel by lazy {
        getViewModel(owner = { ViewModelOwner.from(this, this) })
    }

    private var catalogueViewModel: CatalogueViewModel? = null
    private var catAdapter: CatAdapter? = null
    private var catalogueNestedAdapter: CatalogueNestedAdapter? = null

    lateinit var adapter: PagingAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * The running collection, kept so initState can cancel it before starting another.
     */
    private var searchJob: Job? = null
    private var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_catalogue_2, container, false)

        if (savedInstanceState != null) {
            Toast.makeText(context, "hey", Toast.LENGTH_SHORT).show()
        }

        return view
    }

    @ExperimentalPagingApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog = Dialog(requireContext()).apply {
            setContentView(R.layout.progress_dialog)
        }

        // The adapter is only assigned inside this block, and setSpeakingClick below reads it, so
        // the arguments must be present.
        arguments?.let {
            val catName = CatalogueFragment_2Args.fromBundle(it).catName
            // Only "Metaphors", in any letter case, is renamed to "Metaphoras". For example,
            // "metaphors" becomes "Metaphoras" and then makes isWorden true.
            val catName2 = if (catName.equals("Metaphors", true)) "Metaphoras" else catName
            // True for exactly four category names, compared case-insensitively.
            val isWorden = (
                    catName2.equals("Grammar", true)
                            || catName2.equals("metaphoras", true)
                            || catName2.equals("culture", true)
                            || catName2.equals("Thesaurus", true))

            // The speaking category alone gets the extra true flag.
            adapter = if (catName2.equals("speaking", true)){
                PagingAdapter(requireContext(), isWorden, true)
            }else{
                PagingAdapter(requireContext(), isWorden)
            }

            linearLayoutManager = LinearLayoutManager(context)
            rvCatalogue2.layoutManager = linearLayoutManager
            rvCatalogue2.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            rvCatalogue2.adapter = adapter

            // First load uses an empty query. isTitle is true only for the speaking category.
            initState(catName2.toLowerCase(), isWorden, catName2.equals("speaking", true), "")

            // Scoped to the activity, so a query set by the activity's search is seen here.
            val searchTextViewModel = ViewModelProvider(requireActivity()).get(SearchTextViewModel::class.java)
            // For worden items the word comes from the nested worden. Both that and the id must be
            // non-null, or the `!!` throws.
            adapter.setOnItemClick{ catalogueInside: Data, isWordenItem: Boolean ->
                val str1 = if (isWordenItem) {
                    "${catalogueInside.worden!!.word}"
                } else {
                    "${catalogueInside.word}"
                }
                // The tapped word gets the same Metaphors renaming as the category.
                val str2 = if (str1.equals("Metaphors", true)) "Metaphoras" else str1
                showInterstitialAd()
                val action = CatalogueFragment_2Directions.toCatalogue3(catalogueInside.id!!, catName2, str2)
                navigate(action)
            }
            (requireActivity() as MainActivity).setOnCatalogSearch {
                // Each query value observed reloads the list with that query.
                searchTextViewModel.searchCatalogue.observe(viewLifecycleOwner) {
                    initState(catName2.toLowerCase(), isWorden, catName2.equals("speaking", true), it)
                }
            }
        }

        adapter.setSpeakingClick {
            var str = it.title!!
            // Long titles are cut to 27 characters ending in "..."
            if (str.length > 28){
                // For example, a 30-character title keeps its first 24 characters and adds "...",
                // giving 27. A title of exactly 28 characters is left whole.
                str = str.substring(0, 27).replaceRange(24, 27, "...")
            }
            val link = str
            // An entry with no id is passed as 0.
            val action = CatalogueFragment_2Directions.actionCatalogueFragment2ToSpeakingSubCategory(link, false, it.id ?: 0)
            navigate(action)
        }
    }



    @ExperimentalPagingApi
    internal fun initState(name: String, isWorden: Boolean, isTitle: Boolean, query: String) {
        // Cancelling the old job stops an earlier query's stream from submitting into the adapter.
        searchJob?.cancel()
        // Each new result set is shown from the top, not at the old scroll offset (a new
        // PagingData also comes with every page the mediator stores, which must not scroll).
        rvCatalogue2.scrollToPosition(0)
        searchJob = viewLifecycleOwner.lifecycleScope.launch{
            // collectLatest drops work on an older PagingData as soon as a newer one arrives.
            mainViewModel.getCatalogInside(name, isWorden, isTitle, query).collectLatest {
                adapter.submitData(it)
            }
        }
    }
}
