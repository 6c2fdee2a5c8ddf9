/*
 * Displays paged catalogue entries from a PagedList and adds one footer row after them, whose
 * progress bar reflects the loading state. getItemViewType treats every position past the paged
 * count as the footer, and getItemCount adds that row only while hasFooter holds. setState changes
 * the state and tells RecyclerView whether the footer was inserted, removed or changed. isWorden
 * decides which text each row shows and is passed to the click callback.
 */
package uz.usoft.waiodictionary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.State
import uz.usoft.waiodictionary.models.catalogue.CatalogueInside

class CatAdapter(val isWorden: Boolean) :
    PagedListAdapter<CatalogueInside, RecyclerView.ViewHolder>(CATALOGUE_INSIDE_COMPARATOR) {
    companion object {
        /**
         * Rows count as the same item when their ids match; equals then decides whether a matched
         * row must be rebound.
         */
        private val CATALOGUE_INSIDE_COMPARATOR = object : DiffUtil.ItemCallback<CatalogueInside>() {
            override fun areItemsTheSame(oldItem: CatalogueInside, newItem: CatalogueInside): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: CatalogueInside,
                newItem: CatalogueInside
            ): Boolean {
                return newItem == oldItem
            }
        }
    }

    private val DATA_VIEW_TYPE = 1
    private val FOOTER_VIEW_TYPE = 2

    /**
     * Starts as LOADING, so the footer shows as soon as the first page is non-empty, before any
     * setState call.
     */
    private var state = State.LOADING
    var onItemClick: ((catalogueItem: CatalogueInside, isWord: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            DATA_VIEW_TYPE -> {
                viewHolder = ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_catalogue, parent, false)
                )
            }
            else -> {
                viewHolder = FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.progress_layout,
                    parent, false))
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == DATA_VIEW_TYPE) {
            // getItem can return null for a placeholder that has not loaded yet; such a row is
            // left unbound.
            getItem(position)?.let { (holder as ViewHolder).bindData(it) }
        } else {
            (holder as FooterViewHolder).bindData(state)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions from super.getItemCount() upward can only be the single footer row, because
        // getItemCount adds at most one.
        return if (position < super.getItemCount()) DATA_VIEW_TYPE
        else FOOTER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        // Example: 20 loaded items with state LOADING give 21 rows, and position 20 is the footer.
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textCatalogue = itemView.findViewById<TextView>(R.id.textCatalogue)

        init {
            itemView.setOnClickListener {
                onItemClick?.invoke(getItem(adapterPosition)!!,isWorden)
            }
        }

        fun bindData(catalogueInside: CatalogueInside) {
            // With isWorden set, the text comes from the nested worden entry; otherwise it comes
            // from the item's own word.
            textCatalogue.text = if(isWorden) catalogueInside.worden.word else catalogueInside.word
        }
    }

    inner class FooterViewHolder( itemView: View) : RecyclerView.ViewHolder( itemView) {
        private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)

        fun bindData(status: State) {
            // On ERROR the footer row still exists, but its progress bar is hidden.
            progressBar.visibility = if (status == State.LOADING) View.VISIBLE else View.GONE
        }
    }

    private fun hasFooter(): Boolean {
        // An empty list never shows a footer, whatever the state.
        return super.getItemCount() != 0 && (state == State.LOADING || state == State.ERROR)
    }

    fun setState(state: State) {
        val hadFooter = hasFooter()
        this.state = state
        // super.getItemCount() is the footer's position: the footer row is inserted, removed or
        // rebound there, as hasFooter changes.
        if (hadFooter && !hasFooter()) notifyItemRemoved(super.getItemCount())
        else if (!hadFooter && hasFooter()) notifyItemInserted(super.getItemCount())
        else notifyItemChanged(super.getItemCount())
    }

}
