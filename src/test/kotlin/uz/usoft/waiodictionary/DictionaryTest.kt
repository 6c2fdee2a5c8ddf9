/*
 * Covers the word dictionary: WordDto JSON read with Gson, stored in Room through wordBankDao and
 * read back through wordDao; the WordEntityMapper conversions; and the word-update flow of
 * MainActivity against a StubServer. signIn starts the server and stores a token; start builds
 * MainActivity with Picasso's provider set up. The update tests start the activity twice, since a
 * first start only checks the subscription and a later one may offer a download through
 * main.dialog. PrefManager and AppPreference hold the database version, index and download flags
 * the tests read back.
 */
package uz.usoft.waiodictionary

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.db.entity.Search
import uz.usoft.waiodictionary.db.entity.WordEntityMapper
import uz.usoft.waiodictionary.models.dto.WordDto
import uz.usoft.waiodictionary.models.word.Collacation
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.repository.MainRepository
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.PrefManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DictionaryTest {
    /**
     * JUnit makes a new instance for each test, so this reads the application of the current test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null unless the test called signIn; tearDown stops it only when present.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty("waio.server")
        // Set only by the failed-download test.
        System.clearProperty("stub.data")
        resetAppState()
    }

    @Test
    fun importedWordWithPhrasesAndParentsReadsBackWhole() {
        // The JSON mixes star and parent_phrase values as strings and numbers, which the lenient
        // Gson below must accept.
        val json = """[{"id": 900, "word": "run", "star": "3", "word_class": {"id": 2, "word_class": "verb"},
            "words_uz": [{"id": 9001, "word": "yugurmoq"}],
            "phrases": [{"id": 9101, "word": "run out", "star": 2, "translate": [{"word": "tugamoq", "phrase_id": 9101}],
              "examples": [{"value": "We ran out of milk."}], "parent_phrase": 0,
              "parent_phrases": [{"id": 9201, "word": "run out of time", "star": 1, "parent_phrase": "9101",
                "translate": [{"word": "vaqti tugamoq", "phrase_id": 9201}], "examples": [{"value": "They ran out of time."}]}]}],
            "parents": [{"id": 9301, "word": "run", "star": "2", "word_class": {"id": 1, "word_class": "noun"},
              "words_uz": [{"id": 9002, "word": "yugurish"}],
              "phrases": [{"id": 9102, "word": "in the long run", "translate": [{"word": "oxir-oqibat", "phrase_id": 9102}]}]}]}]"""
        val words = GsonBuilder().setLenient().create().fromJson<List<WordDto>>(json, object : TypeToken<List<WordDto>>() {}.type)
        val db = GlobalContext.get().get<AppDatabase>()
        // Insert and read run in one runBlocking, so the read follows the completed insert.
        val w = runBlocking { db.wordBankDao().insertWords(words); db.wordDao().getWordWithAll(900) }
        assertEquals("verb", w.word?.word_class?.word_class)
        assertEquals(listOf("yugurmoq"), w.wordsUz!!.map { it.word })
        val phrase = w.phrasesWithAll!!.single()
        assertEquals("run out", phrase.phrases.p_word)
        assertEquals("tugamoq", phrase.phrasesTranslate.single().word)
        assertEquals("We ran out of milk.", phrase.phrasesExample.single().value)
        val pp = phrase.parentPhrasesWithAll.single()
        assertEquals("run out of time", pp.parentPhrases.word)
        assertEquals("vaqti tugamoq", pp.parentPhrasesTranslate.single().word)
        assertEquals("They ran out of time.", pp.phrasesExample.single().value)
        val parent = w.parentsWithAll!!.single()
        assertEquals("noun", parent.parents.word_class?.word_class)
        assertEquals("yugurish", parent.wordsUz.single().word)
        assertEquals("oxir-oqibat", parent.phrasesWithAll.single().phrasesTranslate.single().word)
    }

    @Test
    fun wordsFromTheServerMapEachPhraseToItsOwnParts() {
        // Ids come from star, e.g. star 2 gives phrase 20 and parent phrase 21; every translation
        // carries phrase_id 1, so each phrase keeps its own parts only if the mapper does not join
        // them by phrase_id.
        fun phrase(w: String, star: Int) = """{"id": ${star}0, "word": "$w", "star": $star, "translate": [{"word": "t-$w", "phrase_id": 1}],
            "examples": [{"value": "e-$w"}], "parent_phrases": [{"id": ${star}1, "word": "p-$w", "parent_phrase": "0", "translate": [{"word": "t-p-$w", "phrase_id": 1}],
            "examples": [{"value": "e-p-$w"}]}]}"""
        fun word(id: Int, vararg phrases: String) = """{"id": $id, "word": "w$id", "star": "1", "word_class": {"id": 1, "word_class": "noun"}, "phrases": [${phrases.joinToString()}]}"""
        val words = GsonBuilder().setLenient().create().fromJson<List<WordDto>>(
            "[${word(1, phrase("book club", 2), phrase("by the book", 1))}, ${word(2, phrase("water down", 3))}]", object : TypeToken<List<WordDto>>() {}.type)
        // Each mapped phrase is reduced to its word, first translation, first example, and its
        // parent phrase's first translation and example.
        val mapped = WordEntityMapper.mapWordDtoListToWordList(words)[1].phrases!!.map {
            listOf(it.word, it.translate!![0].word, it.examples!![0].value, it.parent_phrases!![0].translate!![0].word, it.parent_phrases!![0].examples!![0].value) }
        assertEquals(listOf("book club", "by the book", "water down").map { listOf(it, "t-$it", "e-$it", "t-p-$it", "e-p-$it") }, mapped)
        // an Uzbek search names the phrase whose translation matched
        assertEquals("book club", WordEntityMapper.mapWordDtoToSearchUzResultForPhrase(words[0], "phrases", "t-book").wordClass)
        // A string id in JSON must read back unchanged as "7".
        assertEquals("7", Gson().fromJson("""{"id": "7", "body": "read a book"}""", Collacation::class.java).id)
    }

    @Test
    fun subscribedUserOnALaterStartDownloadsTheNewWordsAndFindsThemOffline() {
        signIn(paid = true)
        // The first start is torn down once the subscription check is requested.
        start().apply { idleUntil { requested("api/subscribe/check") } }.pause().stop().destroy()
        assertFalse("the first start offers no update", requested("api/download/words"))
        val main = start().get()
        val dialog = main.dialog
        idleUntil { dialog.isShowing }
        dialog.findViewById<TextView>(R.id.textYes).performClick()
        // The download gets up to 60 seconds.
        idleUntil(60_000) { dialog.findViewById<TextView>(R.id.downloadText).text == main.getString(R.string.downloaded) }
        assertEquals(2, PrefManager.getDbVersion(app))
        assertEquals(1, PrefManager.getIndex(app))
        // The server is stopped, so the search must be answered from the stored words.
        server!!.stop()
        // last() waits for the search flow to finish; the prefix "harv" must find "harvest".
        val found = runBlocking { GlobalContext.get().get<MainRepository>().search(Search.ResultBody("en", "uz", "harv")).last() }
        assertTrue("harvest" in (found as Resource.Success).data.resultList.map { it.word })
    }

    @Test
    fun updateIsOfferedOnlyToASubscribedUserAndOnlyForANewerVersion() {
        signIn(paid = false)
        // Marked as not the first time, so this start counts as a later one.
        PrefManager.setNotFirstTime(app, true)
        val first = start()
        settleAfter("api/subscribe/check")
        assertFalse("not subscribed", requested("api/download/words") || first.get().dialog.isShowing)
        first.pause().stop().destroy()

        server!!.paidTokens.add(AppPreference(app).getString("token")!!)
        // Stored version 2 is expected to equal the server's, so no update may be offered though
        // the user is now paid.
        PrefManager.saveDbVersion(app, 2)
        val main = start().get()
        settleAfter("api/download/words")
        assertFalse("the stored version equals the server's", main.dialog.isShowing)
    }

    @Test
    fun aFailedFileDownloadSaysSoAndShowsTheButtonsAgain() {
        val data = java.nio.file.Files.createTempDirectory("stub-data").toFile()
        // Only these two files are copied, so other files the download requests are absent and it
        // fails.
        listOf("server.json", "catalogue.json").forEach { File("stubs/data", it).copyTo(File(data, it)) }
        System.setProperty("stub.data", data.path)
        signIn(paid = true)
        start().apply { idleUntil { requested("api/subscribe/check") } }.pause().stop().destroy()
        val dialog = start().get().dialog
        idleUntil { dialog.isShowing }
        dialog.findViewById<TextView>(R.id.textYes).performClick()
        idleUntil(30_000) { dialog.findViewById<TextView>(R.id.downloadText).text == app.getString(R.string.error_ocurred) }
        // The dialog's button row is shown again after the error.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialogLinear).visibility)
        data.deleteRecursively()
    }

    @Test
    fun downloadFlagAndIndexReadBackAsSaved() {
        AppPreference(app).apply { setDbDownloaded(true); setDownloadIndex(5) }
        // Defaults false and 0 would show up if either value were not saved.
        assertEquals(true to 5, AppPreference(app).let { it.getDbDownloaded(false) to it.getDownloadIndex(0) })
    }

    /** Waits for the request, then lets the app handle its answer. */
    private fun settleAfter(path: String) {
        idleUntil { requested(path) }
        // After the request is seen, the wait's condition only becomes true on the 21st check,
        // giving the app time to handle the reply.
        var ticks = 0
        idleUntil { ++ticks > 20 }
    }

    private fun requested(path: String) = server!!.log.any { it.startsWith("GET /$path") }

    private fun start(): ActivityController<MainActivity> {
        // Picasso's content provider is set up by hand before each build.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // Each controller is recorded in startedActivities; setup drives the activity through
        // create, start and resume.
        return Robolectric.buildActivity(MainActivity::class.java).also { startedActivities += it }.setup().also { showWindow(it.get()) }
    }

    /** A session the stand-in knows, made through its login and verify endpoints, stored where the app reads it. */
    private fun signIn(paid: Boolean) {
        val s = StubServer.start(port = 0).also { server = it }
        System.setProperty("waio.server", s.url)
        post("api/auth/login", "phone=998901234567")
        // Each signIn starts a new server with one login, so the first code line is the right one.
        val code = s.log.first { it.startsWith("code for ") }.substringAfterLast(": ")
        // Unlike AccountTest's verify call, this one sends no phone_id.
        val token = Regex("\"token\":\"(\\w+)\"").find(post("api/auth/verify", "phone=998901234567&verify_code=$code"))!!.groupValues[1]
        if (paid) s.paidTokens.add(token)
        AppPreference(app).putString("token", token)
        AppPreference(app).putBoolean("intro", false)
    }

    private fun post(path: String, form: String): String {
        val c = URL(server!!.url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
