/*
 * Shows a fixed list of catalogues with one name per row, and passes the tapped Catalogue to
 * onItemClick, which is looked up at tap time, so it can be set after holders exist.
 */
package uz.usoft.waiodictionary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.catalogue.Catalogue

/**
 * The list is read directly on each count and bind, so the row count always follows
 * catalogueList.size.
 */
class CatalogueAdapter(val catalogueList: List<Catalogue>) :
    RecyclerView.Adapter<CatalogueAdapter.ViewHolder>() {

    var onItemClick: ((catalogueItem: Catalogue) -> Unit)? = null

    /**
     * Renamed on the JVM because the onItemClick property setter already uses the JVM name
     * setOnItemClick.
     */
    @JvmName("onItemClick")
    fun setOnItemClick(listener: (catalogueItem: Catalogue) -> Unit) { onItemClick = listener }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_catalogue, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return catalogueList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(catalogueList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textCatalogue = itemView.findViewById<TextView>(R.id.textCatalogue)

        init {
            itemView.setOnClickListener {
                onItemClick?.invoke(catalogueList[adapterPosition])
            }
        }

        fun bindData(catalogue: Catalogue) {
            textCatalogue.text = catalogue.name
        }
    }

}
