/*
 * Switches an extended floating action button between an enabled look and a disabled look in a
 * single call, setting clickability, focus, the enabled state, and the text and icon tints
 * together. Callers only pass the desired state and a Context for resolving colours.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import uz.usoft.waiodictionary.R

class EnableButtons {
    companion object {
        fun Enable(
            context: Context,
            view: ExtendedFloatingActionButton,
            isEnable: Boolean
        ) {
            // The enabled branch uses white for text and icon, and the disabled branch uses grey.
            // In both branches the colour-state-list setTextColor runs last, so its colour is the
            // one the text keeps.
            if (isEnable) {
                view.isClickable = true
                view.isFocusable = true
                view.isEnabled = true
                view.setTextColor(ContextCompat.getColor(context, R.color.white))
                view.iconTint = ContextCompat.getColorStateList(context, R.color.white)
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.white)!!)
            } else {
                view.isClickable = false
                view.isFocusable = false
                view.isEnabled = false
                view.setTextColor(ContextCompat.getColor(context, R.color.grey))
                view.iconTint = ContextCompat.getColorStateList(context, R.color.grey)
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.grey)!!)
            }
        }
    }
}
