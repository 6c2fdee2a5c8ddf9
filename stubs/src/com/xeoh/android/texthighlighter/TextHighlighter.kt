// Stand-in for TextHighlighter (com.xeoh.android.texthighlighter), not served by any registry: only the members the app calls.
// Sets background/foreground colour and style spans on the target TextViews where the matcher finds the keyword.
package com.xeoh.android.texthighlighter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

class TextHighlighter {
    private var fgColor: Int? = null
    private var bgColor: Int? = null
    private var bold = false
    private val textViews = ArrayList<TextView>()

    // The app's matcher (TranslationListMatcher) gives the indices where the keyword is highlighted.
    interface Matcher {
        fun getMatchIndices(origin: String?, keyword: String?): ArrayList<Int>

        fun isHighlightable(origin: String?, keyword: String?): Boolean = getMatchIndices(origin, keyword).size > 0
    }

    fun setBackgroundColor(color: Int) = apply { bgColor = color }

    fun setForegroundColor(color: Int) = apply { fgColor = color }

    fun setBold(bold: Boolean) = apply { this.bold = bold }

    fun addTarget(view: View) = apply { if (view is TextView && view !in textViews) textViews.add(view) }

    fun highlight(keyword: String?, matcher: Matcher) {
        for (textView in textViews) {
            val origin = textView.text.toString()
            if (keyword.isNullOrEmpty()) {
                textView.text = origin
                continue
            }
            val spannable = SpannableString(textView.text)
            for (index in matcher.getMatchIndices(origin, keyword)) {
                val end = minOf(index + keyword.length, origin.length)
                fgColor?.let { spannable.setSpan(ForegroundColorSpan(it), index, end, 0) }
                bgColor?.let { spannable.setSpan(BackgroundColorSpan(it), index, end, 0) }
                if (bold) spannable.setSpan(StyleSpan(Typeface.BOLD), index, end, 0)
            }
            textView.setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    companion object {
        @JvmField
        val BASE_MATCHER = object : Matcher {
            override fun getMatchIndices(origin: String?, keyword: String?): ArrayList<Int> {
                val indices = ArrayList<Int>()
                var i = origin!!.indexOf(keyword!!)
                while (i != -1) {
                    indices.add(i)
                    i = origin.indexOf(keyword, i + 1)
                }
                return indices
            }
        }
    }
}
