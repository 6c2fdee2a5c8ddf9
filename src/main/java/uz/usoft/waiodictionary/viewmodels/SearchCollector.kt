/*
 * Relays each Resource<Search> emitted by a flow into the view model's search holder, wrapping it
 * in an Event so the newest emission replaces the last.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.db.entity.Search
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class SearchCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<Search>> {
    override suspend fun emit(value: Resource<Search>) {
        viewModel.search.value = Event(value)
    }
}
