package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

/**
 * Shares getCatalogueView with CatalogueViewCollector; observers cannot tell the two sources apart
 * by type.
 */
class SpeakingViewCollector(private val viewModel: MainViewModel) {
    fun collect(speakingView: Resource<CatalogueView>) {
        // Speaking views are published through the catalogue view stream
        viewModel.getCatalogueView.value = Event(speakingView)
    }
}
