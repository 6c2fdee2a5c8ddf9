/*
 * Turns Retrofit calls into Resource values and checks connectivity. safeApiCall runs the call
 * once and sorts the outcome into Success, a GenericError built from the HTTP error body, or an
 * Error for thrown exceptions. isNetworkAvailable only asks the system for an active Wi-Fi or
 * cellular transport, while isNetworkConnectedSuspend opens a socket on the IO dispatcher to test
 * reachability.
 */
package uz.usoft.waiodictionary.network.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import uz.usoft.waiodictionary.network.exceptions.NoConnectivityException
import uz.usoft.waiodictionary.network.pojo.ErrorResponse
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket

 /**
  * Turns the call's outcome, including thrown exceptions other than cancellation, into a Resource
  * instead of letting it propagate.
  */
 suspend inline fun <T : Any> safeApiCall(crossinline apiCall: suspend () -> Response<T>): Resource<T> {

    return try {

        val res = apiCall()

        if (res.isSuccessful && res.body() != null) {
            Resource.Success(data = res.body() as T)
        } else if (res.isSuccessful) {
            Resource.GenericError(ErrorResponse(message = "Empty response", statusCode = res.code()))
        } else {
            if (res.errorBody() != null) {
                val errorResponse =
                    ErrorResponse(jsonResponse = JSONObject(res.errorBody()!!.string()))
                errorResponse.statusCode = res.code()

                // A top-level "message" is read after the nested error.message, so it wins when
                // both exist: {"message":"A","error":{"message":"B"}} yields "A". If the text has
                // no "message", code stays 0 while statusCode holds the HTTP code.
                if (errorResponse.jsonResponse.toString().contains("message")) {
                    if (errorResponse.jsonResponse.optJSONObject("error")?.has("message") == true) {
                        errorResponse.message =
                            errorResponse.jsonResponse.getJSONObject("error").getString("message")
                    }
                    if (errorResponse.jsonResponse.has("message")) {
                        errorResponse.message = errorResponse.jsonResponse.getString("message")
                    }
                    errorResponse.code = res.code()
                }

                Resource.GenericError(errorResponse = errorResponse)
            } else {
                // Here statusCode keeps its default of 0.
                Resource.GenericError(ErrorResponse(message = "Unknown error"))
            }
        }

    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working instead of turning it into
        // Resource.Error.
        if (e is CancellationException) throw e
        Log.d("ErrorTag",e.message.toString())
        when (e) {
            is ConnectException, is NoConnectivityException -> {
                Resource.Error(exception = NoConnectivityException())
            }
            is HttpException -> {
                val errorResponse: ErrorResponse =
                    e.response()?.body() as ErrorResponse

                Resource.GenericError(errorResponse = errorResponse)
            }
            is IOException -> {
                Resource.Error(exception = Exception("IOException: ${e.message}"))
            }
            else -> {
                Resource.Error(exception = Exception(e.message))
            }
        }
    }
}


@JvmName("isNetworkAvailableFor")
fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()

fun Context.isNetworkAvailable(): Boolean {
    val manager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val hasNetworkConnection: Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager ?: return false
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                ?: return false
            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) or
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            manager ?: return false
            val activeNetwork = manager.activeNetworkInfo ?: return false
            (activeNetwork.type == ConnectivityManager.TYPE_WIFI) or
                    (activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
        }
    return hasNetworkConnection
}

suspend fun Context.isNetworkConnectedSuspend(): Boolean = withContext(Dispatchers.IO) {
    return@withContext try {
        // Connects to a fixed address and port with a 1500 ms timeout; any IOException, including
        // a timeout, yields false.
        val socket = Socket()
        socket.connect(InetSocketAddress("8.8.8.8", 53), 1500)
        socket.close()
        true
    } catch (e: IOException) {
        false
    }
}
