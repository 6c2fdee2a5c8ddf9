/*
 * Wraps each catalogue view result in a new Event and assigns it to getCatalogueView, the same
 * field SpeakingViewCollector also writes to.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class CatalogueViewCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<CatalogueView>) {
        viewModel.getCatalogueView.value = Event(response)
    }
}
