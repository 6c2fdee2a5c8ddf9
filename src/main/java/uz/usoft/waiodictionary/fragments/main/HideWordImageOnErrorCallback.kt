/*
 * Picasso callback that hides both the word image and its zoom view when loading fails; success
 * changes nothing.
 */
package uz.usoft.waiodictionary.fragments.main

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback

class HideWordImageOnErrorCallback(
    private val wordImage: ImageView,
    private val wordImageZoom: ImageView
) :
    Callback {
    override fun onSuccess() {

    }

    override fun onError(e: Exception) {
        wordImage.visibility = View.GONE
        wordImageZoom.visibility = View.GONE
    }

}
