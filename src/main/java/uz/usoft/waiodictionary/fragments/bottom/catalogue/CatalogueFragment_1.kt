/*
 * Shows a fixed, in-code list of six catalogue categories and opens the second catalogue level for
 * whichever one is tapped, passing the category's name along. The RecyclerView gets a linear
 * layout and a CatalogueAdapter. Clicks are routed through navigate, which is inherited from
 * FragmentWithAd. An ad is embedded into the scroll container once.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.adapters.CatalogueAdapter
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.models.catalogue.Catalogue

class CatalogueFragment_1 : FragmentWithAd() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalogue_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ids 1 to 6 and the names are hard-coded. Adding a category means adding an entry
        // here.
        val list = listOf<Catalogue>(
            Catalogue(1, "Grammar"),
            Catalogue(2, "Thesaurus"),
            Catalogue(3, "Differences"),
            Catalogue(4, "Metaphors"),
            Catalogue(5, "Culture"),
            Catalogue(6, "Speaking"),
        )

        val adapter = CatalogueAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.rvCatalogue1).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvCatalogue1).adapter = adapter

        adapter.setOnItemClick {
            // Only the name is sent, not the id. For example, tapping "Culture" passes "Culture"
            // as the next screen's category name.
            navigate(CatalogueFragment_1Directions.toCatalogue2(it.name))
        }

        // Embed the ad only once
        if (requireView().findViewById<LinearLayout>(R.id.scroll_view_container).childCount < 2){
            // This is skipped when the container already holds two or more children, so returning
            // to this screen does not add a second ad.
            embedAdView(requireView().findViewById<LinearLayout>(R.id.scroll_view_container))
        }

    }
}
