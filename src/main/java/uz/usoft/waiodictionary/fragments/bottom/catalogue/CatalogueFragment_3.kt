/*
 * Shows one catalogue entry for a dictionary word. It reads a category id and name from the
 * navigation arguments, asks MainViewModel to load that entry, and fills the layout when the
 * result arrives. onViewCreated builds a transparent progress dialog, works out the text size and
 * starts callApi. callApi both triggers the load and observes the matching LiveData, so the dialog
 * stays up until a Success or error event dismisses it. The lowercased category name picks which
 * list in the response becomes HTML text rows in bodyLinearLayout, and embedAdView is called after
 * those rows.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import java.util.Locale

class CatalogueFragment_3 : FragmentWithAd() {
    private lateinit var dialog: Dialog
    private var pref: AppPreference?=null
    /**
     * Body text size in sp. It is fixed in onViewCreated before the load starts and applied to
     * every row built in callApi.
     */
    private var textSize: Float = 0f
    /**
     * Container that receives the body rows. It is bound in onViewCreated, so callApi must not run
     * before that point.
     */
    private lateinit var bodyLinearLayout: LinearLayout
    /**
     * Koin-provided view model. getCatalogueView is both the request function and the LiveData
     * observed for its result.
     */
    private val mainViewModel : MainViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalogue_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog and preferences need a context, so they are built here rather than at
        // construction.
        dialog = Dialog(requireContext())
        pref = AppPreference(requireContext())
        dialog.setContentView(R.layout.progress_dialog)
        // Clearing the dim flag and using a transparent background leaves only the progress_dialog
        // layout visible over the screen.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawableResource(R.drawable.transparent_bg)
        bodyLinearLayout = view.findViewById(R.id.catalogueViewLayout)
        // Without arguments nothing is loaded and the progress dialog is never shown.
        arguments?.let {
            val catName = CatalogueFragment_3Args.fromBundle(it).catName
            val catId = CatalogueFragment_3Args.fromBundle(it).catId
            // The stored font_size is offset by 10. With no stored value the default 5 gives 15sp,
            // and a stored 8 gives 18sp.
            textSize = 10 + AppPreference(requireContext()).getFloat("font_size", 5f)
            Log.i("aksdvwsdb", ":$catId")
            dialog.show()
            // The category name, not catTitle from the arguments, is lowercased and passed on. It
            // must match one of the branch strings in callApi exactly; for example "Grammar"
            // becomes "grammar".
            callApi(catId, catName.lowercase(Locale.getDefault()))
        }

    }

    /**
     * Starts the load for catId and renders the outcome, with catTitle choosing which list of the
     * response is shown. The observer is tied to viewLifecycleOwner, so it stops receiving events
     * once the view is destroyed.
     */
    private fun callApi(catId: Int, catTitle: String) {
        mainViewModel.getCatalogueView(catTitle,catId)
        mainViewModel.getCatalogueView.observe(viewLifecycleOwner) { event ->
            // Each event is handled only once
            event.getContentIfNotHandled()?.let {
                // Loading does nothing because the dialog was already shown before the request.
                // Every other state dismisses the dialog first.
                when(it){
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        dialog.dismiss()
                        // Only a status of false takes the error path; a null status is treated
                        // like success. The headword text is set in every successful case before
                        // any rows are added.
                        if (it.data.status != false){
                            view?.findViewById<TextView>(R.id.textCatalogueViewText)?.text = it.data.word
                            // Each list category builds one row per entry. The list for the chosen
                            // category is asserted non-null with !!.
                            if (catTitle == "thesaurus") {
                                for (i in it.data.thesauruses!!) {
                                    // The row layout is inflated without a parent, and its
                                    // commonText view is what gets added to bodyLinearLayout.
                                    val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                    val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                    commonText.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        textSize
                                    )
                                    // FROM_HTML_MODE_LEGACY exists only from API 24. Older
                                    // versions use the one-argument fromHtml, which renders in the
                                    // same legacy mode.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text = Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text = Html.fromHtml(i.body);
                                    }
                                    bodyLinearLayout.addView(commonText)
                                }
                            } else if (catTitle == "grammar") {
                                // If the fragment is no longer attached, return@let leaves the
                                // whole handler. No grammar rows are added and embedAdView is
                                // skipped as well.
                                if (!isAdded) return@let
                                for (i in it.data.grammars!!) {
                                    val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                    val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                    commonText.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        textSize
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text = Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text = Html.fromHtml(i.body);
                                    }
                                    bodyLinearLayout.addView(commonText)
                                }
                            } else if (catTitle == "culture") {
                                Log.d("culture", "hee")
                                for (i in it.data.cultures!!) {
                                    val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                    val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                    commonText.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        textSize
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text = Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text =
                                            Html.fromHtml(i.body);
                                    }
                                    bodyLinearLayout.addView(commonText)
                                }
                            } else if (catTitle == "metaphoras") {
                                // The branch string is compared as spelled, so the lowercased name
                                // must be "metaphoras" to reach the metaphors list.
                                for (i in it.data.metaphors!!) {
                                    val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                    val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                    commonText.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        textSize
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text = Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text = Html.fromHtml(i.body);
                                    }
                                    bodyLinearLayout.addView(commonText)
                                }
                            } else if (catTitle == "differences") {
                                val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                commonText.setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    textSize
                                )
                                // An empty difference list falls back to the entry's top-level
                                // body. Otherwise each entry's body is appended in turn, so the
                                // row holds every entry when it is added.
                                if (it.data.difference!!.isEmpty()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text =
                                            Html.fromHtml(it.data.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text = Html.fromHtml(it.data.body);
                                    }
                                } else {
                                    // append keeps the text of earlier entries. With entries A and
                                    // B the row reads A then B, and no separator is inserted here.
                                    for (i in it.data.difference) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            commonText.append(
                                                Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY))
                                        } else {
                                            commonText.append(Html.fromHtml(i.body));
                                            Log.i("asldjvb", "2:${i.body}")
                                        }
                                    }
                                }
                                bodyLinearLayout.addView(commonText)
                            } else if (catTitle == "collocation") {
                                for (i in it.data.collocations!!) {
                                    val cLayout = layoutInflater.inflate(R.layout.common_word_item, null)
                                    val commonText: TextView = cLayout.findViewById(R.id.commonText)
                                    commonText.setTextSize(
                                        TypedValue.COMPLEX_UNIT_SP,
                                        textSize
                                    )
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        commonText.text = Html.fromHtml(i.body, Html.FROM_HTML_MODE_LEGACY)
                                    } else {
                                        commonText.text = Html.fromHtml(i.body);
                                    }
                                    bodyLinearLayout.addView(commonText)
                                }
                            }
                            // Runs for every successful response, even when catTitle matches no
                            // branch. In that case only the headword is filled in before this
                            // call.
                            embedAdView(bodyLinearLayout)
                        }else{
                            // The dialog was dismissed above, so an error code leaves no progress
                            // indicator showing.
                            handleErrorCode(it.data.error)
                        }
                    }
                    is Resource.GenericError -> {
                        dialog.dismiss()
                        Log.d("here", "here 3")
                        // GenericError carries a server error body, and its message is shown to
                        // the user.
                        showSnackbar(it.errorResponse.message)
                    }
                    is Resource.Error -> {
                        dialog.dismiss()
                        Log.d("here", "here 4")
                        // Error wraps an exception, and toString turns a null message into the
                        // text "null".
                        showSnackbar(it.exception.message.toString())
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone at this point, so the dialog is closed to keep it from outliving the
        // screen it was shown over.
        dialog.dismiss()
    }
}
