/*
 * Base for RecyclerView holders that show one item of type T through bind.
 */
package uz.usoft.waiodictionary.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseSearchViewHolder<T>( itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)
}
