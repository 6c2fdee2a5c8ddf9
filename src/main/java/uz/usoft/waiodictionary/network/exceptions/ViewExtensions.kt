/*
 * Shows a short Snackbar, either on a Fragment's root view or on the Activity view with id
 * parentLinaerLayout. The plain function gives Java callers the Fragment version under another
 * name.
 */
package uz.usoft.waiodictionary.network.exceptions

import android.app.Activity
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.Fragment
import uz.usoft.waiodictionary.R

fun Fragment.showSnackbar(message:String){
    val snackbar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT )
    snackbar.show()
}
@JvmName("showSnackbarIn")
fun showSnackbar(fragment: Fragment, message: String) = fragment.showSnackbar(message)
fun Activity.showSnackbar(message:String){
    val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.parentLinaerLayout), message, Snackbar.LENGTH_SHORT )
    snackbar.show()
}
