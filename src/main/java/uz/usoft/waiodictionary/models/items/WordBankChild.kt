/*
 * Shows one plain text line as a nested FastAdapter row in the word bank list. The text is set
 * through the chainable withName. bindView writes it into the row's TextView and unbindView clears
 * it when the view is recycled.
 */
package uz.usoft.waiodictionary.models.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import uz.usoft.waiodictionary.R

open class WordBankChild : AbstractExpandableItem<WordBankChild.ViewHolder>(),
    ISubItem<WordBankChild.ViewHolder> {

    var name: String? = null
    fun withName(name: String): WordBankChild {
        this.name = name
        return this
    }

    /**
     * Gives sub-rows their own view type, so their layout is never reused for a parent row.
     */
    override val type: Int
        get() = R.id.wordBankSubItemId

    override val layoutRes: Int
        get() = R.layout.word_bank_sub

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        // A null name leaves the TextView empty.
        holder.wordBankSubText.text = this.name
    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.wordBankSubText.text = null
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val wordBankSubText: TextView = view.findViewById(R.id.wordBankSubText)
    }

}
