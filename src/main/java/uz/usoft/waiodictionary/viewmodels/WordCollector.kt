/*
 * Wraps each WordViewHelper result in a new Event and assigns it to the view model's getWord
 * value, replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.db.entity.WordViewHelper
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class WordCollector(private val viewModel: MainViewModel) {
    fun collect(response: Resource<WordViewHelper>) {
        viewModel.getWord.value = Event(response)
    }
}
