/*
 * Formats an amount with spaces between thousands and appends the currency string resource.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import uz.usoft.waiodictionary.R

object NumberFormatter {
    private var formatter: DecimalFormat? = null

    fun getFormattedNumber(price: Double, context: Context): String {
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' ' // replacing default separator with space
        // The formatter is built once and then reused, so the symbols only take effect on the
        // first call; with no fraction digits, 1234567.6 prints as 1 234 568.
        if (formatter == null)
            formatter = DecimalFormat("#,###", symbols)

        return "${formatter!!.format(price)} ${context.getString(R.string.uzb_sum)}"
    }
}
