/*
 * Shows a paged list of speaking entries for the category id taken from the navigation arguments,
 * loaded through MainViewModel.getSpeakingInside and fed into a PagingAdapter. Clicking a title
 * reopens this same screen one level deeper with subSubSpeaking set, and clicking an item opens
 * the final speaking screen. A catalogue search from MainActivity restarts the load with the text
 * from the activity-scoped SearchTextViewModel. Each new load first cancels the previous one
 * through the shared searchJob.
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
import kotlinx.android.synthetic.main.fragment_speaking_sub.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.adapters.PagingAdapter
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.SearchTextViewModel

class SpeakingSubCategory : FragmentWithAd() {

    lateinit var adapter: PagingAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Holds the one running collection of paging data, so a new load can cancel the old one before
     * it starts.
     */
    var searchJob: Job? = null

    private val mainViewModel: MainViewModel by viewModel()

    private lateinit var dialog: Dialog

    @ExperimentalPagingApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_speaking_sub, container, false)
        if (savedInstanceState != null) {
            Toast.makeText(context, "hey", Toast.LENGTH_SHORT).show()
        }
        return v
    }

    @ExperimentalPagingApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.progress_dialog)

        linearLayoutManager = LinearLayoutManager(context)
        rvSpeakingSub.layoutManager = linearLayoutManager
        rvSpeakingSub.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        var subSubSpeaking = false

        // The flag is false on the first level and true after a title click, which passes true
        // into the arguments for this same screen.
        if (SpeakingSubCategoryArgs.fromBundle(requireArguments()).subSubSpeaking) {
            subSubSpeaking = true
        }
        // isTitle is true only on the first level, where subSubSpeaking is false.
        adapter = PagingAdapter(requireContext(), isWorden = false, isTitle = subSubSpeaking.not())
        rvSpeakingSub.adapter = adapter

        // A job left from an earlier view of this fragment is cancelled before the first load with
        // an empty search string.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            mainViewModel.getSpeakingInside(
                SpeakingSubCategoryArgs.fromBundle(requireArguments()).id.toString(),
                subSubSpeaking,
                isWorden = false,
                isTitle = true,
                ""
            ).collectLatest {
                // The collection ends with the view, so the view is there for each page.
                // With collectLatest, a newer PagingData cancels a submit still in progress.
                adapter.submitData(it)
            }
        }
        adapter.setSpeakingClick {
            // Long titles are cut to 27 characters, the last three replaced by "..."
            val text = if (it.title!!.count() > 28) {
                it.title!!.substring(0, 27).replaceRange(24, 27, "...").toString()
            } else {
                it.title
            }
            // Navigates to this same destination with subSubSpeaking true, using id 0 when the
            // entry has none.
            navigate(
                SpeakingSubCategoryDirections.actionSpeakingSubCategorySelf(
                    text, true, it.id ?: 0
                )
            )
        }

        adapter.setOnItemClick { categoryDetail, _ ->
            navigate(
                SpeakingSubCategoryDirections.actionSpeakingSubCategoryToSpeakingFinalFragment(
                    categoryDetail.id.toString(),
                    categoryDetail.word.toString()
                )
            )
        }

        // Scoped to the activity, so this fragment reads the search text that MainActivity's
        // search writes.
        val model = ViewModelProvider(requireActivity()).get(SearchTextViewModel::class.java)

        (requireActivity() as MainActivity).setOnCatalogSearch {
            // The observer is tied to the view's lifecycle, so it stops delivering text once the
            // view is destroyed.
            model.searchCatalogue.observe(viewLifecycleOwner, { string ->
                // Perform search.
                searchJob?.cancel()
                // Jumps back to the top so the filtered results are shown from their start. The
                // safe call covers the case where the synthetic view is null.
                rvSpeakingSub?.scrollToPosition(0)
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Rereads the flag from the arguments rather than using the local copy made
                    // earlier.
                    val isSubSubSpeaking =
                        SpeakingSubCategoryArgs.fromBundle(requireArguments()).subSubSpeaking
                    mainViewModel.getSpeakingInside(
                        SpeakingSubCategoryArgs.fromBundle(requireArguments()).id.toString(),
                        isSubSubSpeaking,
                        isWorden = false,
                        isTitle = true,
                        string
                    ).collectLatest {
                        adapter.submitData(it)
                    }
                }
            })
        }
    }
}
