/*
 * FastAdapter expandable item whose holder shows one name. bindView writes the name after the base
 * class has bound the row, and unbindView clears it so a recycled row shows no stale text.
 */
package uz.usoft.waiodictionary.models.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem
import uz.usoft.waiodictionary.R

/**
 * Header row of an expandable list: shows its name, and a tap expands or collapses its sub items.
 */
open class SimpleSubExpandableItem : AbstractExpandableItem<SimpleSubExpandableItem.ViewHolder>() {

    var name: String? = null
    /**
     * Sets the name and returns this item, so creation and naming can be chained.
     */
    fun withName(name: String): SimpleSubExpandableItem {
        this.name = name
        return this
    }

    /**
     * The type id lets the adapter keep this item's view holders apart from other item types;
     * layoutRes is the row inflated for it.
     */
    override val type: Int
        get() = R.id.simple_sub_expandable_item_id

    override val layoutRes: Int
        get() = R.layout.simple_sub_expandable_item

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.name.text = name
    }

    override fun unbindView(holder: ViewHolder) {
        super.unbindView(holder)
        holder.name.text = null
    }

    /**
     * The holder looks up the header's TextView once, when the row is created.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.expandableHeaderName)
    }
}
