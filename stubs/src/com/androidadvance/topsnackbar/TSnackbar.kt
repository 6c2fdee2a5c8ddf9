// Stand-in for TSnackbar (com.androidadvance.topsnackbar), not served by any registry: only the members the app calls.
// A text bar added at the top of the screen's content frame and removed again after its duration.
// The bar's text view carries the id snackbar_text (the one R id aapt shares across all R classes).
package com.androidadvance.topsnackbar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class TSnackbar private constructor(private val parent: ViewGroup, text: CharSequence, private val duration: Int) {
    val view: View = TextView(parent.context).apply {
        id = com.google.android.material.R.id.snackbar_text
        this.text = text
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    private val hide = Runnable { dismiss() }

    fun setIconLeft(drawableRes: Int, sizeDp: Float) = apply {
        val size = (sizeDp * view.resources.displayMetrics.density).toInt()
        val icon = view.context.getDrawable(drawableRes)?.apply { setBounds(0, 0, size, size) }
        (view as TextView).setCompoundDrawables(icon, null, null, null)
    }

    fun setIconPadding(padding: Int) = apply { (view as TextView).compoundDrawablePadding = padding }

    fun show() {
        if (view.parent == null) parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        view.removeCallbacks(hide)
        if (duration != LENGTH_INDEFINITE) view.postDelayed(hide, if (duration == LENGTH_LONG) 2750L else 1500L)
    }

    fun dismiss() {
        view.removeCallbacks(hide)
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        const val LENGTH_INDEFINITE = -2
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0

        // the bar goes into the window's content frame, or the outermost FrameLayout above the view
        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): TSnackbar {
            var frame: ViewGroup? = null
            var v: View? = view
            while (v != null) {
                if (v is FrameLayout) frame = v
                if (v.id == android.R.id.content) break
                v = v.parent as? View
            }
            return TSnackbar(frame ?: view as? ViewGroup ?: throw IllegalArgumentException("No suitable parent found from the given view."), text, duration)
        }
    }
}
