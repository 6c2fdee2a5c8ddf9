// Written by hand in place of the view accessors that the kotlin-android-extensions plugin
// generated for layout fragment_speaking_sub; this build has no such plugin.
package kotlinx.android.synthetic.main.fragment_speaking_sub

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R

val Fragment.rvSpeakingSub: RecyclerView get() = requireView().findViewById(R.id.rvSpeakingSub)
