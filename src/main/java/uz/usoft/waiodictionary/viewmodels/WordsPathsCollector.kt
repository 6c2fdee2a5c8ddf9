/*
 * Wraps each WordResponse result in a new Event and assigns it to getWordsResponse, while the
 * update and version collectors send this same type elsewhere.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.WordResponse
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class WordsPathsCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<WordResponse>) {
        viewModel.getWordsResponse.value = Event(response)
    }
}
