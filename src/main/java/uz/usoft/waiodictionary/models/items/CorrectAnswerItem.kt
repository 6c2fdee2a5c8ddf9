/*
 * Shows one styled answer string as a FastAdapter row that can be nested under an expandable
 * parent. Callers build it with withName, which returns the same item for chaining. bindView
 * copies the text into the row's TextView and unbindView sets it back to null, so a recycled view
 * never keeps a previous row's text.
 */
package uz.usoft.waiodictionary.models.items

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import uz.usoft.waiodictionary.R

open class CorrectAnswerItem : AbstractExpandableItem<CorrectAnswerItem.ViewHolder>(),
    ISubItem<CorrectAnswerItem.ViewHolder> {

    var name: SpannableStringBuilder? = null
    fun withName(name: SpannableStringBuilder): CorrectAnswerItem {
        this.name = name
        return this
    }

    /**
     * The adapter uses this id to tell these rows apart from other item kinds when it reuses
     * views.
     */
    override val type: Int
        get() = R.id.correct_answers_id

    override val layoutRes: Int
        get() = R.layout.correct_answers_item

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.bindView(holder, payloads)
        // Stops any animation still running on a recycled view before the new text appears.
        holder.view.clearAnimation()
        holder.name.text = this.name

    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.name.text = null
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textCorrectAnswer)
        val deleteIcon: ImageView = view.findViewById(R.id.deleteCorrectAnswer)
    }

}
