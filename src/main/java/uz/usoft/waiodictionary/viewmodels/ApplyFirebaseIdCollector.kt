/*
 * Wraps each Firebase ID request result in a new Event and assigns it to the view model's
 * applyFirebaseID value, replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.FirebaseRequest
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class ApplyFirebaseIdCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<FirebaseRequest>) {
        viewModel.applyFirebaseID.value = Event(response)
    }
}
