/*
 * Checks every response that passes through OkHttp, and on HTTP 401 opens RegisterActivity with
 * isRegister set to false. The response is always handed back, rebuilt around a body that has been
 * read into memory.
 */
package uz.usoft.waiodictionary.network

import android.content.Context
import android.content.Intent
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import uz.usoft.waiodictionary.activity.RegisterActivity
import java.io.IOException

class LogoutInterceptor(
    val context: Context
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // A ResponseBody can be read only once, so its text is kept here and wrapped in a fresh
        // body with the same content type at the return below.
        val responseBody: String = originalResponse.body!!.string()

        try {
            if (originalResponse.code == 401) {
                Log.i("asljdbvsdb", ":logout interceptor")
                val intent = Intent(context, RegisterActivity::class.java)
                intent.putExtra("isRegister", false)
                // Starting an activity from a Context that is not an Activity requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

         return originalResponse.newBuilder()
            .body(
                responseBody.toResponseBody(originalResponse.body!!.contentType())
            )
            .build()
    }
}
