/*
 * Picasso callback that shows the dialog once the picture has loaded, but only if the image string
 * is non-empty.
 */
package uz.usoft.waiodictionary.fragments.main

import android.app.Dialog
import com.squareup.picasso.Callback

class ShowPictureWordCallback (private val image: String, private val dialog: Dialog) : Callback {

    override fun onSuccess() {
        if (image.isNotEmpty()) {
            dialog.show()
        }
    }

    /**
     * Load errors are ignored, and the dialog stays hidden.
     */
    override fun onError(e: java.lang.Exception?) {}
}
