/*
 * Builds a paged, observable list of catalogue entries for one category and exposes its loading
 * state. The init block creates the data source factory from the CatCatalogue's name, context and
 * activity. It then hands the factory to LivePagedListBuilder with a fixed page size and no
 * placeholders.
 */
package uz.usoft.waiodictionary.models.catalogue

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import uz.usoft.waiodictionary.models.State

class CatalogueViewModel(catCatalogue: CatCatalogue) : ViewModel() {

    private val itemDataSourceFactory: CatalogueDataSourceFactory
    var liveDataSource: LiveData<CatalogueDataSource>
    var cataloguePagedList: LiveData<PagedList<CatalogueInside>>

    init {
        itemDataSourceFactory =
            CatalogueDataSourceFactory(
                catCatalogue.cat_name,
                catCatalogue.context,
                catCatalogue.activity
            )
        liveDataSource = itemDataSourceFactory.catalogueLiveDataSource
        val config =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(CatalogueDataSource.PAGE_SIZE).build()
        // Pages are fetched only once this LiveData has an active observer.
        cataloguePagedList = LivePagedListBuilder(itemDataSourceFactory, config).build()
    }

    // Follows the loading state of whichever data source is current
    fun getState(): LiveData<State> {
        return Transformations.switchMap<CatalogueDataSource, State>(
            this.itemDataSourceFactory.catalogueLiveDataSource,
            CatalogueDataSource::state
        )
    }

    fun listIsEmpty(): Boolean {
        // Returns true while no page has loaded, because the list value is still null.
        return this.cataloguePagedList.value?.isEmpty() ?: true
    }

}
