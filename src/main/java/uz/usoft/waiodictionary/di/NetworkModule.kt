/*
 * Koin module that builds the network stack. Moshi with Kotlin reflection adapters feeds
 * Retrofit's converter, and an OkHttpClient with three interceptors is Retrofit's HTTP client.
 * Retrofit then creates the WaioApi implementation and an ErrorResponse body converter. Koin
 * resolves these by type when they are requested, so the order of the declarations does not
 * matter. Every definition except the error converter is a singleton.
 */
package uz.usoft.waiodictionary.di

import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.api.serverUrl
import uz.usoft.waiodictionary.network.LogoutInterceptor
import uz.usoft.waiodictionary.network.pojo.ErrorResponse
import uz.usoft.waiodictionary.utils.AppPreference

const val BASE_URL:String ="https://api.dictionary.example"

val networkModule = module {

    // The API implementation is created once from the shared Retrofit, so every caller goes
    // through the same client and interceptors.
    single {
        val retrofit = get<Retrofit>()
        retrofit.create(WaioApi::class.java)
    }

    single {
        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(KotlinJsonAdapterFactory())
        moshiBuilder.build()
    }

    single {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(get<OkHttpClient>())
            .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            .build()
    }

    // Interceptors run in the order they are added: the URL is first rewritten through serverUrl,
    // then LogoutInterceptor runs, and the headers are added last before the request goes to the
    // network.
    single {
        val builder = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.SECONDS)
            .readTimeout(3000, TimeUnit.SECONDS)
            .writeTimeout(3000, TimeUnit.SECONDS)
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(serverUrl(chain.request().url.toString())).build()) }
            .addInterceptor(LogoutInterceptor(get()))
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Preferences are read again on each request, so a token or language saved
                    // after startup applies to the next call without rebuilding the client.
                    val preference = AppPreference(get<Context>())
                    var token: String =
                        preference.getString("token", "") ?: ""
                    var lang = preference.getString("lang", "en")
                        ?: "en"
                    Log.d("checkTokenTag", if (token != "") "token set" else "no token")
                    Log.d("checkLocaleTag", lang)

                    return try {
                        val original = chain.request()
                        val requestBuilder = original.newBuilder()
                            .addHeader("Content-type", "application/json")
                            .addHeader("X-Requested-With", "XMLHttpRequest")
                        // When the stored token is missing or empty, no token header is sent.
                        if (token != "") requestBuilder.addHeader("token", token)
                        // "uz" is sent when the stored locale is "en", otherwise "en"
                        requestBuilder.addHeader(
                            "lang",
                            if (preference.getString(
                                    "lang",
                                    "en"
                                ) == "en"
                            ) "uz" else "en"
                        )
                        val request = requestBuilder.build()
                        chain.proceed(request)
                    } catch (ex: Throwable) {
                        // IOExceptions reach the caller; any other failure while building the
                        // headers falls back to sending the original request unchanged.
                        if (ex is IOException) throw ex
                        val original = chain.request()
                        chain.proceed(original)
                    }
                }
            })
        builder.build()
    }

    // As a factory, this gives each injection a new converter that parses error bodies into
    // ErrorResponse through the Moshi-backed Retrofit.
    factory {
        get<Retrofit>().responseBodyConverter<ErrorResponse>(
            ErrorResponse::class.java,
            arrayOfNulls<Annotation>(0)
        )
    }

}
