// Stand-in for OtpView (com.mukesh, android-otpview-pinview), not served by any registry: only the members the app calls.
// A code-entry field: at most itemCount characters; the listener fires once itemCount characters are typed.
// No attrs resources exist for it, so itemCount is fixed at the 5-character codes the app checks for.
package com.mukesh

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

fun interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String)
}

class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private val itemCount = 5
    private var listener: OnOtpCompletionListener? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == itemCount) listener?.onOtpCompleted(s.toString())
            }
        })
    }

    fun setOtpCompletionListener(otpCompletionListener: OnOtpCompletionListener) {
        listener = otpCompletionListener
    }
}
