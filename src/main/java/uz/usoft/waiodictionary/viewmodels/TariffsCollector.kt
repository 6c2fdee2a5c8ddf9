/*
 * Wraps each tariffs list result in a new Event and assigns it to the view model's
 * getTariffsResponse value, replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.TariffsList
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class TariffsCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<TariffsList>) {
        viewModel.getTariffsResponse.value = Event(response)
    }
}
