/*
 * Shows one speaking entry chosen by id: onViewCreated reads the navigation arguments, works out
 * the body text size from the stored font preference, shows a progress dialog and hands the id to
 * callApi. callApi asks MainViewModel for the speaking view and observes getCatalogueView. A
 * success with an explicit false status goes to handleErrorCode; any other success fills the
 * title, appends an HTML body TextView and then an ad to the body layout. The dialog must exist
 * before callApi runs, because each success and error branch dismisses it.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class SpeakingFinalFragment : FragmentWithAd() {
    private lateinit var pref : AppPreference
    /**
     * Transparent, undimmed progress dialog; created in onViewCreated before any request is made.
     */
    private lateinit var dialog: Dialog
    private val mainViewModel by viewModel<MainViewModel>()
    /**
     * Container that receives the body TextView and then the ad view.
     */
    private lateinit var bodyLinearLayout: LinearLayout
    /**
     * Stays 0 until arguments are read; with no stored font_size the default 5 gives 5 + 10 =
     * 15sp.
     */
    private var textSize = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_catalogue_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = Dialog(requireContext())
        pref = AppPreference(requireContext())
        dialog.setContentView(R.layout.progress_dialog)
        // Clearing the dim flag keeps the screen behind visible while loading.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawableResource(R.drawable.transparent_bg)

        bodyLinearLayout = view.findViewById(R.id.catalogueViewLayout)

        var id : String? = null

        // Without arguments nothing is requested and the dialog is never shown.
        arguments?.let{
            val args = SpeakingFinalFragmentArgs.fromBundle(it)
            id = args.id
            // Body text size is the stored font size offset by 10sp
            textSize = AppPreference(requireContext()).getFloat("font_size", 5f) + 10

            dialog.show()
            // The id arrives as a String; toInt throws NumberFormatException if it is not numeric.
            id?.let { speakingId ->
                callApi(
                    speakingId.toInt()
                )
            }
        }
    }

    private fun callApi(id: Int) {
        // The request is started first; its outcome arrives through getCatalogueView, observed for
        // the view's lifetime.
        mainViewModel.getSpeakingView(id)

        mainViewModel.getCatalogueView.observe(viewLifecycleOwner) {
            // A null from contentIfNotHandled matches no Resource case and falls to the empty else
            // branch.
            when (val state = it.contentIfNotHandled) {
                is Resource.Success -> {
                    dialog.dismiss()
                    // Only an explicit false status is an error; a null or true status shows the
                    // content.
                    if (state.data?.status != null && state.data?.status!! == false) {
                        handleErrorCode(state.data.error)
                    }
                    else{
                        view?.findViewById<TextView>(R.id.textCatalogueViewText)?.text =
                            state.data?.word
                        // Inflated with a null parent, so addView supplies the layout params.
                        val textView = layoutInflater.inflate(R.layout.common_word_item, null)
                            .findViewById<TextView>(R.id.commonText)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                        // Flag 0 is the legacy HTML mode, so block tags are separated by blank
                        // lines.
                        textView.text = HtmlCompat.fromHtml(state.data?.body.toString(), 0)
                        bodyLinearLayout.addView(textView)
                        // The ad is added after the body, so it appears below the text.
                        embedAdView(bodyLinearLayout)
                    }
                }
                is Resource.GenericError -> {
                    dialog.dismiss()
                    Log.d("here", "here 3")
                    showSnackbar(state.errorResponse.message)
                }
                is Resource.Error -> {
                    dialog.dismiss()
                    Log.d("here", "here 4")
                    // toString turns a missing exception message into the text "null".
                    showSnackbar(state.exception.message.toString())
                }
                is Resource.Loading -> {
                }
                else -> {}
            }
        }
    }
}
