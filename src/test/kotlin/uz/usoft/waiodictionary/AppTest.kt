/*
 * Checks the app's wiring under Robolectric: that the Application is App with Koin started, that
 * the prepackaged database answers word 1 and MainRepository holds that same database, that the
 * injected OkHttpClient does not resend a request after an IOException, and that safeApiCall turns
 * a successful reply with no body into a GenericError.
 */
package uz.usoft.waiodictionary

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.safeApiCall
import uz.usoft.waiodictionary.repository.MainRepository

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun tearDown() = resetAppState()

    @Test
    fun appStartsKoinAndOpensThePrepackagedDictionary() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val koin = GlobalContext.get()
        // No server is started in this class, so word 1 can only come from the prepackaged
        // database.
        val word = runBlocking { koin.get<AppDatabase>().wordDao().getWordWithAll(1) }
        assertEquals("book", word.word?.word)
        assertTrue(word.wordsUz!!.isNotEmpty())
        // === checks identity: the repository must hold the same database instance Koin hands out.
        assertTrue(koin.get<MainRepository>().appDatabase === koin.get<AppDatabase>())
    }

    @Test
    fun aNetworkErrorIsReportedNotResentWithoutTheHeaders() {
        var attempts = 0
        // newBuilder keeps the injected client's settings, including its retry setting, and adds
        // an interceptor that throws on the first attempt only.
        val client = GlobalContext.get().get<OkHttpClient>().newBuilder().addInterceptor { chain ->
            if (++attempts == 1) throw java.io.IOException("connection reset")
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("{}".toResponseBody()).build()
        }.build()
        val failure = runCatching { client.newCall(Request.Builder().url("https://api.dictionary.example/api/lenta").build()).execute() }
        // One attempt and the original message: a resend would have reached the 200 branch and
        // succeeded.
        assertEquals("connection reset" to 1, failure.exceptionOrNull()?.message to attempts)
    }

    @Test
    fun anEmptySuccessfulReplyIsNoSuccessWithoutData() {
        // A 204 success with a null body must still yield GenericError, not Success.
        val result = runBlocking { safeApiCall { retrofit2.Response.success<SubscribeCheck>(204, null) } }
        assertTrue("$result", result is Resource.GenericError)
    }
}
