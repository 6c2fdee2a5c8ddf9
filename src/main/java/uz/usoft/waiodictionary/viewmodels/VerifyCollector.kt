/*
 * Relays each Resource<Verify> emitted by a flow into the view model's verify holder, wrapped in
 * an Event and replacing the prior value.
 */
package uz.usoft.waiodictionary.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

internal class VerifyCollector(private val viewModel: MainViewModel) : FlowCollector<Resource<Verify>> {
    override suspend fun emit(value: Resource<Verify>) {
        viewModel.verify.value = Event(value)
    }
}
