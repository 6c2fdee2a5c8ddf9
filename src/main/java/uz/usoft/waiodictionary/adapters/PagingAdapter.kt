/*
 * Shows Paging 3 pages of Data in a RecyclerView where each row is a single text field. isTitle
 * decides both what is shown and which callback a tap fires. With isTitle the row shows the title
 * and calls speakingClick. Otherwise the row shows either the worden word or the item's word, per
 * isWorden, and calls onItemClick with that flag. DATA_COMPARATOR tells the paging library to
 * match items by id and then compare them with equals.
 */
package uz.usoft.waiodictionary.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.Data
import uz.usoft.waiodictionary.models.State

class PagingAdapter(
    val context: Context,
    val isWorden: Boolean,
    val isTitle: Boolean = false
) : PagingDataAdapter<Data, PagingAdapter.ViewHolder>(DATA_COMPARATOR) {
    var dataList: List<Data>? = null
    var onItemClick: ((Data,Boolean) -> Unit)? = null
    var speakingClick: ((Data) -> Unit)? = null

    /**
     * JvmName keeps this setter from clashing on the JVM with the setOnItemClick that the
     * onItemClick property already generates.
     */
    @JvmName("onItemClick")
    fun setOnItemClick(listener: (Data, Boolean) -> Unit) { onItemClick = listener }

    /**
     * Same clash avoidance as above, for the speakingClick property.
     */
    @JvmName("speakingClick")
    fun setSpeakingClick(listener: (Data) -> Unit) { speakingClick = listener }
    inner class FooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        fun bindData(status: State) {
            progressBar.visibility = if (status == State.LOADING) View.VISIBLE else View.GONE
        }

    }
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val textCatalogue = itemView.findViewById<TextView>(R.id.textCatalogue)
        init {
            itemView.setOnClickListener {
                // The tapped row's item must already be loaded; if getItem returns null, !!
                // throws.
                if (isTitle) speakingClick?.invoke(getItem(bindingAdapterPosition)!!)
                else onItemClick?.invoke(getItem(bindingAdapterPosition)!!,isWorden)
            }
        }
        fun bindData(catalogueInside: Data?) {
         // A null Data leaves the text null through the safe calls, so the row shows empty.
         if (isTitle) {
             textCatalogue.text = catalogueInside?.title
             Log.i("kashdbvvb","istitle")
         }
         else {
             Log.i("kashdbvvb","not title")
             textCatalogue.text = if (isWorden) {
                Log.i("kashdbvvb","isworden")
        catalogueInside?.worden?.word}
             else
            { Log.i("kashdbvvb","not worden")
                catalogueInside?.word }
          }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_catalogue_2, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindData(getItem(position))
        getItem(position)
    }

    companion object {
        /**
         * areItemsTheSame matches rows by id, then areContentsTheSame uses equals to decide
         * whether a matched row needs rebinding.
         */
        val DATA_COMPARATOR = object : DiffUtil.ItemCallback<Data>() {
            override fun areItemsTheSame(oldItem: Data, newItem: Data): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Data, newItem: Data): Boolean {
                return oldItem == newItem
            }

        }
    }

}
