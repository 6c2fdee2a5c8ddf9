/*
 * Shows the saved word bank in a list and switches between that list and an empty placeholder each
 * time the WordBankViewModel's wordBankList emits. When entries exist, the start-test button is
 * enabled, the count is shown and an ad is embedded once. When the list is empty, the button is
 * disabled and dimmed. Deleting goes through the adapter's callback to the view model. Starting a
 * test shows an interstitial ad and then navigates to the exercise screen.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.util.Locale
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.adapters.WordBankAdapter
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel

class WordBankFragment : FragmentWithAd() {
    private lateinit var wordBankViewModel: WordBankViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_word_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        val adapter = WordBankAdapter(context)
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment lives.
        wordBankViewModel = ViewModelProvider(this)[WordBankViewModel::class.java]
        requireView().findViewById<RecyclerView>(R.id.rvWordBank).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvWordBank).addItemDecoration(DividerItemDecoration(getContext(),
            RecyclerView.VERTICAL
        )
        )
        requireView().findViewById<RecyclerView>(R.id.rvWordBank).adapter = adapter
        // Observing with viewLifecycleOwner ties the observer to the view. A recreated view
        // registers a fresh observer instead of stacking duplicates on the old one.
        wordBankViewModel.wordBankList.observe(viewLifecycleOwner) {
            if (it.isEmpty().not()) {
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabStartTest).isEnabled = true
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabStartTest).alpha = 1f
                requireView().findViewById<View>(R.id.rvWordBank).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txtWordBankCount)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.noEntryContainer)?.visibility = View.GONE
                // The string resource is used as a format pattern with the list size as its only
                // argument. For example, 12 entries passes 12, formatted with the device's default
                // locale.
                requireView().findViewById<TextView>(R.id.txtWordBankCount)?.text =
                    String.format(Locale.getDefault(), getString(R.string.words_phrases), it.size)
                adapter.setItems(it)
                // Embed the ad only once
                if (requireView().findViewById<LinearLayout>(R.id.scroll_view_container).childCount < 2){
                    // This runs only while the container has fewer than two children. Once a
                    // second child is present, later emissions of the list skip it.
                    embedAdView(requireView().findViewById<LinearLayout>(R.id.scroll_view_container))
                }
            }else{
                // Disabling the button and halving its alpha keeps a test from being started with
                // no words to practise.
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabStartTest).isEnabled = false
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabStartTest).alpha = 0.5f
                requireView().findViewById<View>(R.id.rvWordBank).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txtWordBankCount)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.noEntryContainer)?.visibility = View.VISIBLE
            }
        }

        adapter.setOnDeleteClick {
            // The adapter is not changed here. The screen only reflects the deletion if
            // wordBankList emits again and the observer above runs.
            wordBankViewModel.delete(it)
            Toast.makeText(requireContext(), getString(R.string.entry_delete), Toast.LENGTH_SHORT).show()
        }
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabStartTest).setOnClickListener {
            // Navigation follows immediately after the ad call, in the same click, without waiting
            // on any ad result.
            showInterstitialAd()
            findNavController().navigate(R.id.toExerciseFragment)
        }
    }
}
