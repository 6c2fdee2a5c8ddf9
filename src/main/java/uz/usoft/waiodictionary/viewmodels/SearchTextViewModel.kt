/*
 * Holds search state that several observers share: query text, the isEng flag, focus and a
 * catalogue query, each as its own MutableLiveData.
 */
package uz.usoft.waiodictionary.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchTextViewModel : ViewModel() {
    val searchText = MutableLiveData<String>()
    val isEng = MutableLiveData<Boolean>()

    /**
     * These JVM names keep the accessor functions from clashing with the getters generated for the
     * properties of the same name.
     */
    @JvmName("isEngData")
    fun isEng() = isEng

    @JvmName("searchTextData")
    fun getSearchText() = searchText

    @JvmName("hasFocusData")
    fun getHasFocus() = hasFocus
    val hasFocus = MutableLiveData<Boolean>()
    val searchCatalogue = MutableLiveData<String>()

    /**
     * postValue lets any thread call these setters. If several posts arrive before the main thread
     * runs, observers see only the last one.
     */
    fun setHasFocus(hasFocus: Boolean){
        this.hasFocus.postValue(hasFocus)
    }

    fun setData(text: String){
        this.searchText.postValue(text)
    }

    fun setCatalogueSearch(text: String){
        this.searchCatalogue.postValue(text)
    }

}
