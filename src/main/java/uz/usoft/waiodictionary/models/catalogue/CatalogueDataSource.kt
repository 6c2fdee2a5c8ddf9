/*
 * Pages one catalogue's entries from the API through Retrofit calls that run asynchronously and
 * report back in callbacks. loadInitial requests FIRST_PAGE and gives page 2 as the next key.
 * loadAfter requests params.key and advances it by one. loadBefore requests params.key and returns
 * the page number before it. The state LiveData tracks LOADING, DONE and ERROR for the initial and
 * forward loads only, and a network failure also shows a no-internet snackbar on the activity's
 * content view.
 */
package uz.usoft.waiodictionary.models.catalogue

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.api.ApiClient
import uz.usoft.waiodictionary.models.State
import uz.usoft.waiodictionary.utils.SnackBar

class CatalogueDataSource(private val catalogue: String, private val context: Context, private val activity: Activity)
    : PageKeyedDataSource<Int, CatalogueInside>() {

    /**
     * Observers watch this to show progress or errors; loadBefore never changes it.
     */
    var state: MutableLiveData<State> = MutableLiveData()


    companion object {
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 15
    }


    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, CatalogueInside>) {
        ApiClient.getInstance(context).getCatalogueInside(catalogue, params.key).enqueue(object : Callback<CatalogueParent> {
            override fun onFailure(call: Call<CatalogueParent>, t: Throwable) {
                SnackBar.showBar(activity.findViewById(android.R.id.content), R.string.no_internet)
            }

            override fun onResponse(call: Call<CatalogueParent>, response: Response<CatalogueParent>) {
                if(response.isSuccessful){
                    // For example, key 3 gives 2 as the previous key, and key 1 or lower gives 0.
                    val key =
                        if (params.key > 1) params.key - 1
                        else 0
                    // If the body or its list is null, onResult is not called for this page.
                    response.body()?.catalogueInsideList?.let {
                        callback.onResult(it, key)
                    }
                }
            }

        })
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, CatalogueInside>) {
        // LOADING is posted before the request is queued, so the UI can show progress until a
        // callback arrives.
        updateState(State.LOADING)
        ApiClient.getInstance(context).getCatalogueInside(catalogue, FIRST_PAGE).enqueue(object : Callback<CatalogueParent> {
            override fun onFailure(call: Call<CatalogueParent>, t: Throwable) {
                updateState(State.ERROR)
                SnackBar.showBar(activity.findViewById(android.R.id.content), R.string.no_internet)
            }

            override fun onResponse(call: Call<CatalogueParent>, response: Response<CatalogueParent>) {
                if (response.isSuccessful){
                    updateState(State.DONE)
                    response.body()?.catalogueInsideList?.let {
                        // A null previous key marks that nothing comes before the first page.
                        callback.onResult(it, null, FIRST_PAGE + 1)
                    }
                }else{
                    // A response with a non-success HTTP code sets ERROR but shows no snackbar,
                    // because the snackbar appears only in onFailure.
                    updateState(State.ERROR)
                }
            }

        })
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, CatalogueInside>) {
        updateState(State.LOADING)
        ApiClient.getInstance(context).getCatalogueInside(catalogue, params.key).enqueue(object : Callback<CatalogueParent> {
            override fun onFailure(call: Call<CatalogueParent>, t: Throwable) {
                updateState(State.ERROR)
                SnackBar.showBar(activity.findViewById(android.R.id.content), R.string.no_internet)
            }

            override fun onResponse(call: Call<CatalogueParent>, response: Response<CatalogueParent>) {
                if (response.isSuccessful){
                    updateState(State.DONE)
                    // For example, key 2 becomes next key 3, whatever the size of the returned
                    // list.
                    val key = params.key + 1
                    response.body()?.catalogueInsideList?.let { callback.onResult(it, key) }
                }else{
                    updateState(State.ERROR)
                }
            }
        })
    }

    private fun updateState(state: State) {
        // postValue works from any thread, so both the paging thread and the Retrofit callbacks
        // can call it. Several quick posts may collapse so that observers see only the last one.
        this.state.postValue(state)
    }

}
