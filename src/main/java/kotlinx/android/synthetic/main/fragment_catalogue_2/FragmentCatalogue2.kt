// Written by hand in place of the view accessors that the kotlin-android-extensions plugin
// generated for layout fragment_catalogue_2; this build has no such plugin.
package kotlinx.android.synthetic.main.fragment_catalogue_2

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R

val Fragment.rvCatalogue2: RecyclerView get() = requireView().findViewById(R.id.rvCatalogue2)
