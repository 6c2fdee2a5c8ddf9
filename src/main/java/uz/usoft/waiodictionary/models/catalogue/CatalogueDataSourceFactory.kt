/*
 * Creates a new CatalogueDataSource each time paging asks for one, using the same catalogue,
 * Context and Activity.
 */
package uz.usoft.waiodictionary.models.catalogue

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class CatalogueDataSourceFactory(private val catalogue: String,private val context: Context,private val activity: Activity)
    : DataSource.Factory<Int, CatalogueInside>(){

    val  catalogueLiveDataSource = MutableLiveData<CatalogueDataSource>()
    override fun create(): DataSource<Int, CatalogueInside> {
        val catalogueDataSource = CatalogueDataSource(catalogue, context,activity)

        // Each new source is published here, so observers can reach the current source's state.
        catalogueLiveDataSource.postValue(catalogueDataSource)
        return catalogueDataSource
    }
}
