/*
 * Lists saved WordBank entries. Each row shows the word, followed by its number in grey at smaller
 * size, and a translation that a tap expands or collapses with a height animation. setItems diffs
 * the current list against the new one through MyDiffCallback and sends the resulting fine-grained
 * notifications. The delete button only reports the entry at the row's current position through
 * onDeleteClick. The shown list changes only when setItems is called again.
 */
package uz.usoft.waiodictionary.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.MyDiffCallback
import uz.usoft.waiodictionary.models.WordBank

class WordBankAdapter(
    private val context: Context
) : RecyclerView.Adapter<WordBankAdapter.ViewHolder>() {
    private var wordBankList: List<WordBank> = listOf()
    /**
     * Ids are removed only when their row is collapsed, so an id stays here after its entry leaves
     * the list.
     */
    private val expandedIds = mutableSetOf<Long>()
    var onDeleteClick: ((WordBank) -> Unit)?= null
    @JvmName("onDeleteClick")
    fun setOnDeleteClick(listener: (WordBank) -> Unit) { onDeleteClick = listener }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textWordBank = itemView.findViewById<TextView>(R.id.txtWordBank)
        private val subTextWordBank = itemView.findViewById<TextView>(R.id.wordBankSubText)
        private val deleteWordBank = itemView.findViewById<ImageView>(R.id.deleteWordBank)
        /**
         * Updated in bindData, so the click handler toggles the entry now shown rather than one
         * from before recycling.
         */
        private var wordBankId = 0L
        init {
            // The expanded rows are kept by WordBank id in the adapter, so the state follows the
            // word, not the recycled view that shows it.
            itemView.setOnClickListener {
                if (wordBankId in expandedIds) {
                    collapse(subTextWordBank)
                    expandedIds.remove(wordBankId)
                } else {
                    expand(subTextWordBank)
                    expandedIds.add(wordBankId)
                }
            }
            deleteWordBank.setOnClickListener {
              // bindingAdapterPosition is -1 for a row that is being removed or is unbound, so
              // such taps are ignored instead of indexing the list with -1.
              if (bindingAdapterPosition >= 0)  onDeleteClick?.invoke(wordBankList[bindingAdapterPosition])
            }
        }
        fun bindData(wordBank: WordBank) {
            val sp = SpannableStringBuilder()
            val word : Spannable = SpannableString(wordBank.word)
            sp.append(word)
            // Zero or negative numbers are left out; number 2 gives "word   2", with the 2 grey
            // and at 80% size.
            if (wordBank.number > 0) {
                val number: Spannable = SpannableString(wordBank.number.toString())
                number.setSpan(ForegroundColorSpan(ContextCompat
                    .getColor(context, R.color.grey)),
                    0,
                    wordBank.number.toString().length,
                    0)
                number.setSpan(ForegroundColorSpan(ContextCompat
                    .getColor(context, R.color.grey)),
                    0,
                    wordBank.number.toString().length,
                    0)
                // Each span covers the whole number string, from 0 to its length, with no flags.
                number.setSpan(RelativeSizeSpan(0.8f),
                    0,
                    wordBank.number.toString().length,
                    0)
                sp.append("   ")
                    .append(number)

            }

            textWordBank.text = sp
            subTextWordBank.text = wordBank.translation
            wordBankId = wordBank.id
            // The animations leave a fixed pixel height on this view, and collapse ends at a small
            // leftover height, so a recycled holder is reset to WRAP_CONTENT here.
            subTextWordBank.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Visibility comes from the id set, so an expanded entry reappears expanded after
            // scrolling.
            subTextWordBank.visibility = if (wordBank.id in expandedIds) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.word_bank_items, parent, false))
    }
    fun setItems(wordBankList: List<WordBank>) {
        // Compares the current list with the incoming one so that only changed rows are inserted,
        // removed, moved or rebound.
        val diffCallback = MyDiffCallback(this.wordBankList, wordBankList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        this.wordBankList = wordBankList
    }

    override fun getItemCount(): Int {
        return wordBankList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(wordBankList[position])
    }
     fun expand(v: View) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The measured height is the end point of the grow animation.
        val targetHeight = v.measuredHeight

        // Start from a height of 1 and grow to the measured height
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // The final frame goes back to WRAP_CONTENT so the text can resize later; before
                // that, a 200 px target at time 0.5 gives 100 px.
                v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Returning true tells the animation framework that this animation changes the view's
            // bounds.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Duration is one millisecond per dp of height: 300 px at density 2.0 gives 150 ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }

     fun collapse(v: View) {
        // Shrinks from the current measured height; for 120 px at time 0.25 the height is 120 - 30
        // = 90.
        val initialHeight = v.measuredHeight
        val a : Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                if (interpolatedTime == 1f) {
                    // The last frame hides the view instead of setting height 0, so the last
                    // intermediate height stays until bindData resets it.
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Same timing rule as expand, one millisecond per dp of the starting height.
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }

}
