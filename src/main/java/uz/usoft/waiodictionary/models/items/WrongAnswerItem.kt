/*
 * Shows one styled wrong-answer string as a nested FastAdapter row. The text is set through the
 * chainable withName. bindView stops any leftover animation and writes the text into the row's
 * TextView. unbindView clears it so that recycled views start out empty.
 */
package uz.usoft.waiodictionary.models.items

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import uz.usoft.waiodictionary.R

open class WrongAnswerItem : AbstractExpandableItem<WrongAnswerItem.ViewHolder>(),
    ISubItem<WrongAnswerItem.ViewHolder> {

    var name: SpannableStringBuilder? = null
    fun withName(name: SpannableStringBuilder): WrongAnswerItem {
        this.name = name
        return this
    }

    /**
     * Gives wrong answers their own view type, separate from the correct-answer rows.
     */
    override val type: Int
        get() = R.id.incorrect_answers_id

    override val layoutRes: Int
        get() = R.layout.incorrect_answers_item

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        // Clears any animation left on the view from a previous use before the new text is shown.
        holder.view.clearAnimation()
        holder.name.text = this.name

    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.name.text = null
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textIncorrectAnswer)
    }

}
