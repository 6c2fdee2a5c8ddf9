/*
 * Shows the result screen of a word-bank test. It decodes two JSON lists of words, the known ones
 * and the unknown ones, from the navigation arguments, shows their counts in two tinted progress
 * bars and two labels, and lists each set under one expandable header in its own RecyclerView.
 * Both adapters get their expandable and select extensions and their RecyclerViews before any
 * items are added. After filling, each header is expanded and any saved adapter state is restored.
 * Tapping a known row's delete icon removes the matching stored word through the view model.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.FastItemAdapter
import com.mikepenz.fastadapter.expandable.getExpandableExtension
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.select.getSelectExtension
import com.mikepenz.itemanimators.SlideDownAlphaAnimator
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.items.CorrectAnswerItem
import uz.usoft.waiodictionary.models.items.SimpleSubExpandableItem
import uz.usoft.waiodictionary.models.items.WrongAnswerItem
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel
import java.util.ArrayList
import java.util.Locale

/**
 * The view model and both adapters are assigned in onViewCreated, so nothing may read them before
 * the view exists.
 */
class FinishTestFragment : FragmentWithAd() {
    /**
     * Being lateinit, reading it before onViewCreated throws instead of returning null.
     */
    private lateinit var wordBankViewModel: WordBankViewModel
    /**
     * One instance decodes both argument strings.
     */
    private val gson = Gson()

    /**
     * Holds a single header item whose sub items are the known-word rows; the IItem element type
     * lets header and row classes share the adapter.
     */
    private lateinit var fastItemAdapterCorrect: FastItemAdapter<IItem<out RecyclerView.ViewHolder>>
    private lateinit var fastItemAdapterWrong: FastItemAdapter<IItem<out RecyclerView.ViewHolder>>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_finish_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment rather than the
        // activity.
        wordBankViewModel =
            ViewModelProvider(this)[WordBankViewModel::class.java]
        // SRC_ATOP tints only the drawn pixels of the progress drawable, here green; a missing bar
        // is skipped by the ?. chain.
        requireView().findViewById<ProgressBar>(R.id.progressBarCorrect)?.progressDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                Color.parseColor("#28be5b"),
                BlendModeCompat.SRC_ATOP
            )
        requireView().findViewById<ProgressBar>(R.id.progressBarWrong)?.progressDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                Color.parseColor("#de5c56"),
                BlendModeCompat.SRC_ATOP
            )
        // New adapters are made on every view creation, so they never outlive the view they belong
        // to.
        fastItemAdapterCorrect = FastItemAdapter()
        fastItemAdapterWrong = FastItemAdapter()
        // Calling the extension getter attaches the expandable extension to the adapter before
        // any items are added.
        fastItemAdapterCorrect.getExpandableExtension()
        fastItemAdapterWrong.getExpandableExtension()
        // With isSelectable set, rows can be selected, and that selection is part of what
        // withSavedInstanceState restores.
        val selectExtensionCorrect = fastItemAdapterCorrect.getSelectExtension()
        val selectExtensionWrong = fastItemAdapterWrong.getSelectExtension()
        selectExtensionCorrect.isSelectable = true
        selectExtensionWrong.isSelectable = true
        val expandable = fastItemAdapterCorrect.getExpandableExtension()
        val expandableWrong = fastItemAdapterWrong.getExpandableExtension()
        expandable.expanded
        expandable.expand(true)
        expandableWrong.expand(true)
        // The !! throws if the layout lacks this RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rvCorrect)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvCorrect)!!.itemAnimator = SlideDownAlphaAnimator()
        requireView().findViewById<RecyclerView>(R.id.rvIncorrect)!!.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvIncorrect)!!.itemAnimator = SlideDownAlphaAnimator()
        requireView().findViewById<RecyclerView>(R.id.rvCorrect)!!.adapter = fastItemAdapterCorrect
        requireView().findViewById<RecyclerView>(R.id.rvIncorrect)!!.adapter = fastItemAdapterWrong

        // Pops every destination above wordBank and keeps wordBank itself, since inclusive is
        // false.
        requireView().findViewById<MaterialButton>(R.id.fabFinishTest)!!.setOnClickListener {
            findNavController().popBackStack(R.id.wordBank, false)
        }
        requireView().findViewById<MaterialButton>(R.id.fabReTest)!!.setOnClickListener {
            // Pops only this screen, returning to the previous destination.
            findNavController().popBackStack()
        }

        // Without arguments, the lists, counts and bars stay empty and only the ad is embedded.
        arguments?.let {
            val correct = FinishTestFragmentArgs.fromBundle(it).correctAnswers
            val wrong = FinishTestFragmentArgs.fromBundle(it).wrongAnswers
            // The TypeToken keeps the generic element type, so elements decode as WordBank objects
            // rather than generic maps.
            val listCorrect =
                gson.fromJson(correct, object : TypeToken<ArrayList<WordBank?>?>() {}.type) as ArrayList<WordBank>
            val listWrong =
                gson.fromJson(wrong, object : TypeToken<ArrayList<WordBank?>?>() {}.type) as ArrayList<WordBank>
            // Both bars share the total as max; for example 7 known and 3 unknown give max 10 and
            // progress 7 and 3, filling the bars 70% and 30%.
            val listCount = listCorrect.size + listWrong.size
            requireView().findViewById<ProgressBar>(R.id.progressBarCorrect)?.max = listCount
            requireView().findViewById<ProgressBar>(R.id.progressBarWrong)?.max = listCount
            requireView().findViewById<ProgressBar>(R.id.progressBarCorrect)?.progress = listCorrect.size
            requireView().findViewById<ProgressBar>(R.id.progressBarWrong)?.progress = listWrong.size
            // The format arguments are the total first and then this list's count, and they must
            // match the placeholder order in the string resource.
            requireView().findViewById<TextView>(R.id.textCorrectCount)!!.text = String.format(
                Locale.getDefault(),
                getString(R.string.knew_word), listCount, listCorrect.size
            )
            requireView().findViewById<TextView>(R.id.textWrongCount)!!.text = String.format(
                Locale.getDefault(),
                getString(R.string.didnt_know_word), listCount, listWrong.size
            )
            // Headers get the fixed identifiers 1 and 2, while word rows take their identifier
            // from word.id.
            val rootCorrect = SimpleSubExpandableItem().withName(getString(R.string.correct_anwers)).apply { identifier = 1L }
            val rootWrong = SimpleSubExpandableItem().withName(getString(R.string.wrong_anwers)).apply { identifier = 2L }

            val correctWords: MutableList<IItem<out RecyclerView.ViewHolder>> = ArrayList()
            val wrongWords: MutableList<IItem<out RecyclerView.ViewHolder>> = ArrayList()

            // Each known word becomes one row: the word text, then, if number is above 0, three
            // spaces and the number; for example "bank" with number 2 shows "bank   2" with the 2
            // smaller and grey. A null word throws at the !!.
            for(word in listCorrect){
                val span = SpannableStringBuilder()
                val tempWord = SpannableString(word.word!!)
                span.append(tempWord)
                if (word.number > 0){
                    val number = SpannableString(word.number.toString())
                    number.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.grey
                            )
                        ), 0, word.number.toString().length,0
                    )
                    number.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey
                        )
                    ), 0, word.number.toString().length,0)
                    // Shrinks the number to 80% of the row's text size over its whole length.
                    number.setSpan(RelativeSizeSpan(0.8f), 0, word.number.toString().length, 0)
                    span.append("   ")
                    span.append(number)
                }

                // Setting identifier to word.id links the row to its stored entry; the delete
                // handler matches on it.
                val tempCorrect = CorrectAnswerItem().withName(span).apply { isExpanded = true }.apply { identifier = word.id; isExpanded = true }
                rootCorrect.subItems.add(tempCorrect)
            }

            // Unknown words get the same formatting but become WrongAnswerItem rows, and no delete
            // hook is attached to their adapter.
            for(word in listWrong){
                val span = SpannableStringBuilder()
                val tempWord = SpannableString(word.word!!)
                span.append(tempWord)
                if (word.number > 0){
                    val number = SpannableString(word.number.toString())
                    number.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.grey
                            )
                        ), 0, word.number.toString().length,0
                    )
                    number.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey
                        )
                    ), 0, word.number.toString().length,0)
                    number.setSpan(RelativeSizeSpan(0.8f), 0, word.number.toString().length, 0)
                    span.append("   ")
                    span.append(number)
                }

                val tempCorrect = WrongAnswerItem().withName(span).apply { isExpanded = true }.apply { identifier = word.id; isExpanded = true }
                rootWrong.subItems.add(tempCorrect)
            }

            // Each adapter's top level holds exactly one item, its header.
            correctWords.add(rootCorrect)
            wrongWords.add(rootWrong)
            fastItemAdapterCorrect.add(correctWords)
            fastItemAdapterWrong.add(wrongWords)
            // Expands the header at position 0 so its rows appear under it.
            fastItemAdapterCorrect.getExpandableExtension().expand(0, true)
            fastItemAdapterWrong.getExpandableExtension().expand(0, true)
            // Runs after the items are added so restored expansion and selection apply to existing
            // items; on first creation the bundle is null.
            fastItemAdapterCorrect.withSavedInstanceState(savedInstanceState)
            fastItemAdapterWrong.withSavedInstanceState(savedInstanceState)

            // Binds the click only to views that onBindMany returns.
            fastItemAdapterCorrect.addEventHook(object : ClickEventHook<CorrectAnswerItem>(){
                override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
                    return super.onBind(viewHolder)
                }

                // Only CorrectAnswerItem holders supply a view, their delete icon; the header's
                // holder yields an empty list and gets no click.
                override fun onBindMany(viewHolder: RecyclerView.ViewHolder): List<View> {
                    val viewRoots = arrayListOf<View>()
                    if (viewHolder is CorrectAnswerItem.ViewHolder){
                        viewRoots.add(viewHolder.deleteIcon)
                    }
                    return viewRoots
                }

                // The position is the tapped row's position in the adapter, which remove uses
                // below.
                override fun onClick(
                    v: View,
                    position: Int,
                    fastAdapter: FastAdapter<CorrectAnswerItem>,
                    item: CorrectAnswerItem
                ) {
                    // Only the delete icon's id is handled; any other id does nothing.
                    when(v.id){
                        // Delete the tapped word from the bank and drop it from the list
                        R.id.deleteCorrectAnswer -> wordBankViewModel.wordBankList.observe(viewLifecycleOwner) {
                            // The loop keeps scanning after a match, but the row is removed only
                            // for the entry whose id equals the tapped row's identifier.
                            for (answer in it){
                                // Matching by id finds the stored entry behind the tapped row; the
                                // row is then removed by its adapter position (remove notifies it)
                                // and from its header, so re-expanding does not bring it back. The
                                // observer then stops, so later emissions do not run it again.
                                if (item.identifier == answer.id){
                                    // The stored entry is deleted through the view model, while
                                    // the two following calls update only the displayed list.
                                    wordBankViewModel.delete(answer)
                                    fastItemAdapterCorrect.remove(position)
                                    rootCorrect.subItems.remove(item)
                                    wordBankViewModel.wordBankList.removeObservers(viewLifecycleOwner)
                                }
                            }
                        }
                    }
                }

            })

        }
        // Runs after the arguments branch, so the ad is embedded whether or not arguments were
        // passed.
        embedAdView(requireView().findViewById<LinearLayout>(R.id.scroll_view_container))
    }
}
