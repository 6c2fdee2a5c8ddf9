/*
 * Relays each Resource<Subscribe> from a flow into the view model's subscribe holder as an Event,
 * so observers see the newest state.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class SubscribeCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<Subscribe>> {
    override suspend fun emit(value: Resource<Subscribe>) {
        viewModel.subscribe.value = Event(value)
    }
}
