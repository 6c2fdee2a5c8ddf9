/*
 * Wraps each free trial result in a new Event and assigns it to the view model's freeTrial value,
 * replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.login.Free
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class FreeTrialCollector(private val viewModel: MainViewModel) {
    fun collect(data: Resource<Free>) {
        viewModel.freeTrial.value = Event(data)
    }
}
