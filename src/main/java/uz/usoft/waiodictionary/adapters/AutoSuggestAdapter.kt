/*
 * Shows one RecyclerView list that mixes three kinds of rows: AutoSuggest results and two kinds of
 * recent entries, Recent and RecentUz. Callers pass a list of Any to setItems. getItemViewType
 * picks a view type from each element's runtime class, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the element back to that class. Each holder
 * reports taps through the adapter's nullable click callbacks, which are read at tap time, so they
 * may be set before or after items arrive. In every row the word and its word class share a line,
 * and bind decides which of the two may be width-limited.
 */
package uz.usoft.waiodictionary.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.AutoSuggest
import uz.usoft.waiodictionary.models.Recent
import uz.usoft.waiodictionary.models.RecentUz
import uz.usoft.waiodictionary.utils.BaseSearchViewHolder

class AutoSuggestAdapter(private val context: Context) :
    RecyclerView.Adapter<BaseSearchViewHolder<*>>() {

    /**
     * Holds elements of only AutoSuggest, Recent or RecentUz; an element of any other class makes
     * getItemViewType throw IllegalArgumentException when its row is laid out.
     */
    private var adapterDataList: MutableList<Any> = mutableListOf()

    /**
     * Both recent kinds inflate recent_item but keep separate view types, so a recycled holder is
     * only rebound with data of the class its bind expects.
     */
    companion object {
        private const val TYPE_SUGGEST = 0
        private const val TYPE_RECENT = 1
        private const val TYPE_RECENT_UZ = 2
    }

    /**
     * Null until set; a tap with no callback set does nothing.
     */
    var onItemSuggestClick: ((AutoSuggest) -> Unit)? = null
    var onItemRecentClick: ((Recent) -> Unit)? = null
    var onItemRecentUzClick: ((RecentUz) -> Unit)? = null

    /**
     * The property already has a JVM setter named setOnItemSuggestClick, so this function gets a
     * different JVM name to avoid a signature clash; Kotlin callers still write
     * setOnItemSuggestClick { }.
     */
    @JvmName("onItemSuggestClick")
    fun setOnItemSuggestClick(listener: (AutoSuggest) -> Unit) { onItemSuggestClick = listener }

    /**
     * Renamed on the JVM for the same clash with the onItemRecentClick property setter.
     */
    @JvmName("onItemRecentClick")
    fun setOnItemRecentClick(listener: (Recent) -> Unit) { onItemRecentClick = listener }

    /**
     * Renamed on the JVM for the same clash with the onItemRecentUzClick property setter.
     */
    @JvmName("onItemRecentUzClick")
    fun setOnItemRecentUzClick(listener: (RecentUz) -> Unit) { onItemRecentUzClick = listener }

    /**
     * Copies the given list, so later changes to the caller's list are not seen until setItems
     * runs again, and redraws every row because no diff is computed.
     */
    fun setItems(adapterDataList: List<Any>) {
        this.adapterDataList.clear()
        this.adapterDataList = ArrayList(adapterDataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSearchViewHolder<*> {
        return when (viewType) {
            TYPE_SUGGEST -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.auto_suggest_item, parent, false)
                return SearchViewHolder(view)
            }
            TYPE_RECENT -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recent_item, parent, false)
                return RecentViewHolder(view)
            }
            TYPE_RECENT_UZ -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.recent_item, parent, false)
                return RecentUzViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return adapterDataList.size
    }

    override fun onBindViewHolder(holder: BaseSearchViewHolder<*>, position: Int) {
        // Reads the element at the holder's adapter position and casts it to the class its holder
        // handles; the else branch throws for any holder not created by onCreateViewHolder.
        when (holder) {
            is SearchViewHolder -> holder.bind(adapterDataList[holder.adapterPosition] as AutoSuggest)
            is RecentViewHolder -> holder.bind(adapterDataList[holder.adapterPosition] as Recent)
            is RecentUzViewHolder -> holder.bind(adapterDataList[holder.adapterPosition] as RecentUz)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Example: setItems(listOf(suggest, recent)) gives type 0 at position 0 and type 1 at position
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        val data = adapterDataList[position]
        return when (data) {
            is AutoSuggest -> return TYPE_SUGGEST
            is Recent -> return TYPE_RECENT
            is RecentUz -> return TYPE_RECENT_UZ
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    // Auto suggest items
    inner class SearchViewHolder(itemView: View) : BaseSearchViewHolder<AutoSuggest>(itemView) {
        private val textDrop=itemView.findViewById<TextView>(R.id.dropText)
        private val dropClassText=itemView.findViewById<TextView>(R.id.dropClass)
        /**
         * Layout params are read once and then changed in place on each bind; the casts assume
         * both TextViews sit directly in a ConstraintLayout.
         */
        private val paramsText=textDrop.layoutParams as ConstraintLayout.LayoutParams
        private val paramsDropClassText=dropClassText.layoutParams as ConstraintLayout.LayoutParams

        init {
            // bindingAdapterPosition is negative while the holder has no bound adapter position,
            // such as during removal, so the check skips taps that have no element to report.
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    onItemSuggestClick?.invoke(adapterDataList[bindingAdapterPosition] as AutoSuggest)
                }
            }
        }
        override fun bind(item: AutoSuggest) {
            textDrop.text = item.word
            textDrop.isSelected = true
            if(item.word_class!=null){
                dropClassText.visibility= View.VISIBLE
                dropClassText.text=item.word_class
                // The longer of the two strings gets constrainedWidth, so it is kept within its
                // constraints while the shorter one keeps its full width. Example: the word "run"
                // (3 chars) with the class "verb" (4) constrains the class; when the lengths are
                // equal, the word is constrained.
                if(dropClassText.text.toString().length > textDrop.text.toString().length) {
                    paramsText.constrainedWidth = false
                    paramsDropClassText.constrainedWidth = true
                }else{
                    paramsText.constrainedWidth = true
                    paramsDropClassText.constrainedWidth = false
                }
                // Assigning layoutParams again makes the view request a new layout so the changed
                // flags take effect. Both flags are set in each branch, so a recycled row drops
                // the previous item's choice.
                textDrop.layoutParams=paramsText
                dropClassText.layoutParams=paramsDropClassText
            }else{
                // GONE takes the class text out of the layout entirely, not just out of sight.
                dropClassText.visibility= View.GONE
            }
        }

    }

    // Recent items
    inner class RecentViewHolder(itemView: View) : BaseSearchViewHolder<Recent>(itemView) {
        private val textDrop=itemView.findViewById<TextView>(R.id.dropTextRecent)
        private val dropClassText=itemView.findViewById<TextView>(R.id.dropClassRecent)
        private val paramsText=textDrop.layoutParams as ConstraintLayout.LayoutParams
        private val paramsDropClassText=dropClassText.layoutParams as ConstraintLayout.LayoutParams

        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    onItemRecentClick?.invoke(adapterDataList[bindingAdapterPosition] as Recent)
                }
            }
        }
        /**
         * Applies the same width rule as SearchViewHolder.bind, reading wordClass, but does not
         * mark the word as selected.
         */
        override fun bind(item: Recent) {
            textDrop.text = item.word
            if(item.wordClass!=null){
                dropClassText.visibility= View.VISIBLE
                dropClassText.text=item.wordClass
                if(dropClassText.text.toString().length > textDrop.text.toString().length) {
                    paramsText.constrainedWidth = false
                    paramsDropClassText.constrainedWidth = true
                }else{
                    paramsText.constrainedWidth = true
                    paramsDropClassText.constrainedWidth = false
                }
                textDrop.layoutParams=paramsText
                dropClassText.layoutParams=paramsDropClassText
            }else{
                dropClassText.visibility= View.GONE
            }
        }

    }

    // Uz recent items
    inner class RecentUzViewHolder(itemView: View) : BaseSearchViewHolder<RecentUz>(itemView) {
        private val textDrop=itemView.findViewById<TextView>(R.id.dropTextRecent)
        private val dropClassText=itemView.findViewById<TextView>(R.id.dropClassRecent)
        private val paramsText=textDrop.layoutParams as ConstraintLayout.LayoutParams
        private val paramsDropClassText=dropClassText.layoutParams as ConstraintLayout.LayoutParams

        init {
            itemView.setOnClickListener {
                if (bindingAdapterPosition >= 0) {
                    onItemRecentUzClick?.invoke(adapterDataList[bindingAdapterPosition] as RecentUz)
                }
            }
        }
        /**
         * Same as RecentViewHolder.bind for RecentUz items; the two holders differ only in the
         * element class and the callback they call.
         */
        override fun bind(item: RecentUz) {
            textDrop.text = item.word
            if(item.wordClass!=null){
                dropClassText.visibility= View.VISIBLE
                dropClassText.text=item.wordClass
                if(dropClassText.text.toString().length > textDrop.text.toString().length) {
                    paramsText.constrainedWidth = false
                    paramsDropClassText.constrainedWidth = true
                }else{
                    paramsText.constrainedWidth = true
                    paramsDropClassText.constrainedWidth = false
                }
                textDrop.layoutParams=paramsText
                dropClassText.layoutParams=paramsDropClassText
            }else{
                dropClassText.visibility= View.GONE
            }
        }
    }

}
