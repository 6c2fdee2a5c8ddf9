/*
 * Shows a short snackbar at the top of the screen with a white background, a network-error icon on
 * the left and bold black text, taken either from a string or from a string resource id. A null
 * view shows nothing. Any exception thrown while building or showing the bar is caught and
 * printed, not raised, and tapping the bar dismisses it.
 */
package uz.usoft.waiodictionary.utils

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.androidadvance.topsnackbar.TSnackbar

import uz.usoft.waiodictionary.R

object SnackBar {
    fun showBar(view: View?, text: String) {
        view?.let {
            try {
                val snackbar = TSnackbar.make(it, text, TSnackbar.LENGTH_SHORT)
                val snackbarView = snackbar.view
                snackbarView.setBackgroundColor(Color.WHITE)
                snackbar.setIconLeft(R.drawable.ic_network_error, 24F)
                snackbar.setIconPadding(8)
                // The text view is found by id inside the bar; if it is absent, the next call
                // throws, the catch below handles it, and no bar appears.
                val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.BLACK)
                textView.setTypeface(textView.typeface, Typeface.BOLD)

                snackbarView.setOnClickListener {
                    snackbar.dismiss()
                }

                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showBar(view: View?, text: Int) {
        view?.let {
            try {
                // The id is resolved through the anchor view's resources, so an id that does not
                // exist throws and is caught below.
                val snackbar = TSnackbar.make(it, it.resources.getText(text), TSnackbar.LENGTH_SHORT)
                val snackbarView = snackbar.view
                snackbarView.setBackgroundColor(Color.WHITE)
                snackbar.setIconLeft(R.drawable.ic_network_error, 24F)
                snackbar.setIconPadding(8)
                val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.BLACK)
                textView.setTypeface(textView.typeface, Typeface.BOLD)

                snackbarView.setOnClickListener {
                    snackbar.dismiss()
                }

                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
