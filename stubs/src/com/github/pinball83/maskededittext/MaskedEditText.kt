// Stand-in for MaskedEditText (com.github.pinball83.maskededittext), not served by any registry: only the members the app calls.
// Formats the typed digits into the mask as the user types ('#' takes one digit, the mask's fixed start
// stays in front); unmaskedText is the typed digits alone. No attrs resources exist for it, so the mask
// is the app's phone mask.
package com.github.pinball83.maskededittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MaskedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private val mask = "+998 (##) ###-##-##"
    private val fixed = mask.substringBefore('#')
    private var formatting = false

    val unmaskedText: String
        get() = digitsOf(text?.toString() ?: "")

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) return
                val formatted = format(digitsOf(s.toString()))
                if (formatted != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, formatted)
                    formatting = false
                    setSelection(formatted.length)
                }
            }
        })
    }

    // digits typed after the mask's fixed start (which itself may hold digits, e.g. 998)
    private fun digitsOf(s: String): String {
        var i = 0
        while (i < s.length && i < fixed.length && s[i] == fixed[i]) i++
        return s.substring(i).filter { it.isDigit() }.take(mask.count { it == '#' })
    }

    // a literal is written only once a digit follows it, so deleting the last digit also drops it
    private fun format(digits: String): String {
        val out = StringBuilder(fixed)
        var d = 0
        val pending = StringBuilder()
        for (c in mask.substring(fixed.length)) {
            if (d == digits.length) break
            if (c == '#') {
                out.append(pending).append(digits[d++])
                pending.clear()
            } else pending.append(c)
        }
        return out.toString()
    }
}
