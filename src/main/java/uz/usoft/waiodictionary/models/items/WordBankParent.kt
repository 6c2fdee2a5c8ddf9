/*
 * Shows a word bank heading as an expandable FastAdapter row whose look follows its expand state.
 * When expanded, the divider is hidden and the text has no bottom margin; when collapsed, the
 * divider shows and the bottom margin is 15 dp. bindView applies this on every bind, and the click
 * listener applies it again at once on the clicked view. Margins are given in dp and turned into
 * pixels by the px extension.
 */
package uz.usoft.waiodictionary.models.items

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IClickable
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import uz.usoft.waiodictionary.R

open class WordBankParent : AbstractExpandableItem<WordBankParent.ViewHolder>(),
    IClickable<WordBankParent>, ISubItem<WordBankParent.ViewHolder> {
    var name: String? = null

    /**
     * Each read returns a fresh wrapper. The wrapper first adjusts the clicked view, then passes
     * the click to the listener stored through the setter. If no listener is stored, it returns
     * true.
     */
    override var onItemClickListener: ((View?, IAdapter<WordBankParent>, WordBankParent, Int) -> Boolean)? =
        { v: View?, adapter: IAdapter<WordBankParent>, item: WordBankParent, position: Int ->
            //adjust the divider and the text margins to the expand state
            if (item.subItems.isNotEmpty()) {
                v?.findViewById<View>(R.id.wordBankDivider)?.visibility =
                    if (item.isExpanded) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                v?.findViewById<TextView>(R.id.wordBankText)?.let {
                    val params: ConstraintLayout.LayoutParams =
                        it.layoutParams as ConstraintLayout.LayoutParams
                    // This reads the expand state of this item, not of the item passed in to the
                    // lambda.
                    if (isExpanded) {
                        params.setMargins(16.px, 16.px, 8.px, 0.px)
                        it.layoutParams = params
                    } else {
                        params.setMargins(16.px, 16.px, 8.px, 15.px)
                        it.layoutParams = params
                    }

                }
            }
            mOnClickListener?.invoke(v, adapter, item, position) ?: true
        }
        set(mOnClickListener) {
            // Assigning this property only stores the callback; reads still go through the wrapper
            // above.
            this.mOnClickListener = mOnClickListener
        }

    private var mOnClickListener: ((View?, IAdapter<WordBankParent>, WordBankParent, Int) -> Boolean)? = null

    /**
     * Uses the system display density, so 16.px on a screen with density 2.0 gives 32 pixels; the
     * result is truncated by toInt.
     */
    val Int.px: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    fun withName(name: String): WordBankParent {
        this.name = name
        return this
    }

    /**
     * The getter always returns null, and any value given to the setter is thrown away.
     */
    override var onPreItemClickListener: ((View?, IAdapter<WordBankParent>, WordBankParent, Int) -> Boolean)?
        get() = null
        set(value) {}

    override val type: Int
        get() = R.id.fastadapter_expandable_item_id

    override val layoutRes: Int
        get() = R.layout.word_bank_item

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        holder.dividerIcon.visibility =
            if (isExpanded) {
                View.GONE
            } else {
                View.VISIBLE
            }

        holder.wordBankText.text = this.name
        // The layout params are changed in place and then assigned back, so the view picks up the
        // new margins.
        val params: ConstraintLayout.LayoutParams =
            (holder.wordBankText.layoutParams as ConstraintLayout.LayoutParams)

        // These are the same margins the click handler sets, so a rebind keeps the row looking the
        // same as it did right after a click.
        if (isExpanded) {
            params.setMargins(16.px, 16.px, 8.px, 0.px)
            holder.wordBankText.layoutParams = params
        } else {
            params.setMargins(16.px, 16.px, 8.px, 15.px)
            holder.wordBankText.layoutParams = params
        }

    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.wordBankText.text = null
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val wordBankText: TextView = view.findViewById(R.id.wordBankText)
        val deleteIcon: ImageView = view.findViewById(R.id.deleteIcon)
        val dividerIcon: View = view.findViewById(R.id.wordBankDivider)
    }
}
