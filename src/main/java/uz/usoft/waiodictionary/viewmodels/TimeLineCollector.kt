/*
 * Wraps each timeline result in a new Event and assigns it to the view model's getTimeLine value,
 * replacing the previous one.
 */
package uz.usoft.waiodictionary.viewmodels

import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.network.utils.Event
import uz.usoft.waiodictionary.network.utils.Resource

class TimeLineCollector(private val viewModel: MainViewModel) {
    fun collect(result: Resource<TimeLine>) {
        viewModel.getTimeLine.value = Event(result)
    }
}
