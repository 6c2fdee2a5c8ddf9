/*
 * Builds Retrofit implementations of ApiService for two base addresses, each backed by its own
 * OkHttpClient. In both, a header interceptor rewrites every outgoing request before the logging
 * interceptor sees it. It sets JSON and XMLHttpRequest headers, a lang header derived from the
 * stored language, and a token header when the stored token is not blank. Both values are read
 * from AppPreference on each request, not once when the client is built.
 */
package uz.usoft.waiodictionary.api

import android.content.Context
import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uz.usoft.waiodictionary.utils.AppPreference

object ApiClient {

    /**
     * Each call creates a new OkHttpClient and Retrofit service, and nothing is kept between
     * calls.
     */
    fun getInstance(context: Context): ApiService {
        val logging = HttpLoggingInterceptor()
        // Level NONE leaves the interceptor in the chain but prints nothing. At a higher level it
        // would log requests after the header interceptor has changed them, because application
        // interceptors run in the order they are added.
        logging.level = HttpLoggingInterceptor.Level.NONE

        val appPreference = AppPreference(context)

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    Log.d("checkTokenTag", "here")
                    val original = chain.request()
                    // Only a stored value of exactly "en" gives the header "uz"; any other value,
                    // such as "uz", gives "en".
                    val oldLang = appPreference.getString("lang", defaultValue = "en")
                    // The server expects the opposite of the stored language
                    val lang = if (oldLang == "en") "uz" else "en"
                    // header() replaces any existing value with the same name, and method()
                    // carries over the original verb and body so form and JSON payloads pass
                    // through unchanged.
                    val request = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("lang", lang)
                        .method(original.method, original.body)
                    val token = appPreference.getString("token", defaultValue = "") ?: "notoken"
                    // The log records only whether a token exists, never its value.
                    Log.d("checkTokenTag", if (token.isBlank()) "no token" else "token present")
                    // A token made only of spaces counts as missing, so no token header is added.
                    if (token.isNotEmpty() && !token.isBlank()) {
                        request.header("token", token)
                    }
                    val mRequest = request.build()
                    // proceed hands the rebuilt request to the next interceptor, the logging one,
                    // and from there it goes to the network.
                    return chain.proceed(mRequest)
                }
            })
            .addInterceptor(logging)
            .build()

        // The lazy delegate is local to this call, so it is evaluated once, at the return, and is
        // not shared between calls.
        val instance by lazy {
            Retrofit.Builder()
                .baseUrl("https://service.lexicon.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(ApiService::class.java)
        }

        return instance
    }

    /**
     * Uses the same interceptor setup as getInstance against the second base address, without the
     * debug log lines. ApiService paths resolve directly under that address.
     */
    fun getPayInstance(context: Context): ApiService {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE

        val appPreference = AppPreference(context)

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    val oldLang = appPreference.getString("lang", defaultValue = "en")
                    // The server expects the opposite of the stored language
                    val lang = if (oldLang == "en") "uz" else "en"
                    val request = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("lang", lang)
                        .method(original.method, original.body)
                    val token = appPreference.getString("token", defaultValue = "")!!
                    if (token.isNotEmpty() && !token.isBlank()) {
                        request.header("token", token)
                    }
                    val mRequest = request.build()
                    return chain.proceed(mRequest)
                }
            })
            .addInterceptor(logging)
            .build()

        val instance by lazy {
            Retrofit.Builder()
                .baseUrl("https://pay.lexicon.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(ApiService::class.java)
        }

        return instance
    }
}
