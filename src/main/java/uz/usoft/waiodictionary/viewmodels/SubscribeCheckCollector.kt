/*
 * Relays every Resource<SubscribeCheck> emitted by a flow into the view model's subscribeCheck
 * holder, wrapped in an Event and replacing the previous value.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class SubscribeCheckCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<SubscribeCheck>> {
    override suspend fun emit(value: Resource<SubscribeCheck>) {
        viewModel.subscribeCheck.value = Event(value)
    }
}
