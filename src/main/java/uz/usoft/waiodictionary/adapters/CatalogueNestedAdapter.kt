/*
 * Backs a RecyclerView with a growing list of CatalogueInside items that can end in a loading row.
 * Items are appended one at a time, and each append sends its own insertion notice. addLoading
 * appends an empty placeholder and sets a flag. While that flag is on, getItemViewType renders the
 * last position with the progress layout, and removeLoading clears the flag and drops that last
 * item. addLoading and removeLoading must be called as a pair before more real items are added, or
 * the placeholder ends up mid-list.
 */
package uz.usoft.waiodictionary.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.catalogue.CatalogueInside
import uz.usoft.waiodictionary.utils.BaseViewHolder

class CatalogueNestedAdapter(
    val isWorden: Boolean
) : RecyclerView.Adapter<BaseViewHolder>() {
    private var catalogueInsideList: ArrayList<CatalogueInside> = arrayListOf()
    /**
     * Holds the same value as isWorden; binding reads it to show either the nested worden word or
     * the item's own word.
     */
    private val isWordens : Boolean = isWorden
    var onItemClick: ((CatalogueInside,Boolean) -> Unit) ?= null
    /**
     * The last position is treated as the loader only while this is true.
     */
    private  var isLoaderVisible : Boolean = false
    fun add(catalogueInside: CatalogueInside) {
        catalogueInsideList.add(catalogueInside)
        // The new item's index: after an add that brings the size to 5, position 4 is inserted.
        notifyItemInserted(catalogueInsideList.size -1)
    }
    fun addAll(catalogueInsides: List<CatalogueInside>) {
        for (catalogueInsi in catalogueInsides) {
            // Each item gets a separate insertion notice rather than one range notice.
            add(catalogueInsi)
        }
    }
    fun addLoading() {
        isLoaderVisible = true
        Log.i("scfhjqwef","asjgdf")
        // The empty CatalogueInside is never bound as text, because while the flag is set the last
        // position goes to FooterHolder.
        add(CatalogueInside() )
    }
    fun removeLoading() {
        isLoaderVisible = false
        // Drops the last item, which is expected to be the placeholder added by addLoading.
        if (catalogueInsideList.size > 0) {
            val position = catalogueInsideList.size - 1
            val item = getItem(position)
            if (item != null) {
                catalogueInsideList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
        else {
            notifyItemRemoved(catalogueInsideList.size)
        }
    }
    fun clear() {
        catalogueInsideList.clear()
        notifyDataSetChanged()
    }
    /**
     * Throws IndexOutOfBoundsException for any position outside the list.
     */
    internal fun getItem(position: Int): CatalogueInside {
        return catalogueInsideList[position]
    }
    companion object {
        private const val VIEW_TYPE_NORMAL = 1
        private const val VIEW_TYPE_LOADING = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == VIEW_TYPE_NORMAL) {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_catalogue, parent, false))
        }
        else if (viewType == VIEW_TYPE_LOADING) {
            return FooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.progress_layout, parent, false))
        }
       else throw IllegalArgumentException("Invalid view type")
    }

    override fun getItemCount(): Int {
        return catalogueInsideList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    override fun getItemViewType(position: Int): Int {
       // With 11 items and the loader on, position 10 is the footer and positions 0 to 9 are
       // normal rows.
       return if (position == catalogueInsideList.size -1 && isLoaderVisible) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
    }


    inner class FooterHolder(itemView: View) : BaseViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        override fun onBind(position: Int) {
           super.onBind(position)
            progressBar.visibility = View.VISIBLE

        }
        override fun clear() {}

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val textCat = itemView.findViewById<TextView>(R.id.textCatalogue)
        init {
            itemView.setOnClickListener {
                // The position is read at click time, so the item currently shown is passed along
                // with the constructor flag.
                onItemClick?.invoke(catalogueInsideList[adapterPosition],isWorden)
            }
        }

        override fun onBind(position: Int) {
            super.onBind(position)
            val catalogueInside = catalogueInsideList[position]
            textCat.text = if (isWordens) catalogueInside.worden.word else catalogueInside.word
        }

        override fun clear() {
        }
    }
}
