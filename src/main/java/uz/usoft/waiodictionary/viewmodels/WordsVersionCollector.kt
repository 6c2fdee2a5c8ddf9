/*
 * Wraps each WordResponse result in a new Event and assigns it to getWordsVersion, kept apart from
 * getWordsResponse and getWordsUpdate.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.WordResponse
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class WordsVersionCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<WordResponse>) {
        viewModel.getWordsVersion.value = Event(response)
    }
}
