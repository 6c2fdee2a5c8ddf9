/*
 * Lets ViewModelProvider create a view model by reflection through its single CatCatalogue
 * constructor; a class without one throws NoSuchMethodException.
 */
package uz.usoft.waiodictionary.models.catalogue

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CatalogueViewModelFActory(
    private val catCatalogue: CatCatalogue
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(CatCatalogue::class.java).newInstance(catCatalogue)
    }
}
