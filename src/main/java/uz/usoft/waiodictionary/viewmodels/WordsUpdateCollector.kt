/*
 * Wraps each WordResponse result in a new Event and assigns it to getWordsUpdate, kept apart from
 * getWordsResponse and getWordsVersion.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.WordResponse
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class WordsUpdateCollector(private val viewModel: MainViewModel) {
    fun collect(resource: Resource<WordResponse>) {
        viewModel.getWordsUpdate.value = Event(resource)
    }
}
