/*
 * Wraps each phone login result in a new Event and assigns it to the view model's login value,
 * replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.login.PhoneRequest
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class LoginCollector(
    private val viewModel: MainViewModel
) {
    fun collect(response: Resource<PhoneRequest>) {
        viewModel.login.value = Event(response)
    }
}
