// Written by hand in place of the view-binding class that the Android build generated for layout
// fragment_main; this build has no such plugin.
package uz.usoft.waiodictionary.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.views.RoundRectCornerImageView

class FragmentMainBinding private constructor(val root: View) {
    val bannerImg: ImageView = root.findViewById(R.id.bannerImg)
    val grammarText: TextView = root.findViewById(R.id.grammarText)
    val progressImage: ProgressBar = root.findViewById(R.id.progressImage)
    val imageOfDay: RoundRectCornerImageView = root.findViewById(R.id.imageOfDay)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding =
            FragmentMainBinding(inflater.inflate(R.layout.fragment_main, parent, attachToParent))
    }
}
