/*
 * Relays each Resource<SearchsUz> from a flow into searchUz as an Event. It shares that holder
 * with SearchInCatalogCollector, so the later emission wins.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.db.entity.SearchsUz
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class SearchUzCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<SearchsUz>> {
    override suspend fun emit(value: Resource<SearchsUz>) {
        viewModel.searchUz.value = Event(value)
    }
}
