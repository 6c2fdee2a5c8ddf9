/*
 * Relays each Resource<SubscribeGet> from a flow into subscribeGet, wrapping it in an Event. Every
 * emission overwrites whatever the holder held before.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.models.SubscribeGet
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class SubscribeGetCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<SubscribeGet>> {
    override suspend fun emit(value: Resource<SubscribeGet>) {
        viewModel.subscribeGet.value = Event(value)
    }
}
