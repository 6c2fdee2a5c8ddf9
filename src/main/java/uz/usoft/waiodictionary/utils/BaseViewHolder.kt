/*
 * Base for RecyclerView holders that remember their last bound position and reset their views on
 * every bind.
 */
package uz.usoft.waiodictionary.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    var currentPosition = 0
        private set

    protected abstract fun clear()

    /**
     * Records the position before calling clear(), so an override should call super first to keep
     * currentPosition correct.
     */
    open fun onBind(position: Int) {
        currentPosition = position
        clear()
    }
}
