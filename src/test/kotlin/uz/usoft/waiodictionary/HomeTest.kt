/*
 * Drives MainActivity's home screen under Robolectric against a StubServer. The server listens on
 * a free port, and its URL reaches the app through the waio.server system property. Each test
 * opens the activity with open(), which waits until the word-of-the-day card has text, then reads
 * the cards by view id in the fixed order of cards. Some tests rewrite rows of the app's database
 * or its preferences before or during a run. tearDown stops the server, clears the property, tears
 * down Glide and resets app state, so no test inherits another's server, images or session.
 */
package uz.usoft.waiodictionary

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.utils.AppPreference

/** The home screen (MainFragment, MainActivity's start destination) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Port 0 lets the system pick a free port, so tests always build addresses from server.url.
     * JUnit creates a new instance for each test, so each test starts its own server here.
     */
    private val server = StubServer.start(port = 0)
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * texts() reads these ids in this order and compares the result with home, so the sixth entry
     * is always the difference card.
     */
    private val cards = intArrayOf(R.id.wordOfDayTxt, R.id.grammarText, R.id.thesaurus_text, R.id.collocation_text, R.id.metaphor_text, R.id.differenceOfDay)

    @Before
    fun setUp() { System.setProperty("waio.server", server.url) }

    @After
    fun tearDown() {
        // The server stops first and the property is cleared after it, so a later launch finds no
        // address left over from this test.
        server.stop()
        System.clearProperty("waio.server")
        // Glide.tearDown drops Glide's singleton, so the next test builds a fresh one and no image
        // request or cache carries over.
        com.bumptech.glide.Glide.tearDown()
        resetAppState()
    }

    /**
     * A missing view or null text gives "". texts() therefore always has six entries, and a wrong
     * card fails by value instead of throwing.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString() ?: ""
    private fun MainActivity.texts() = cards.map { text(it) }
    /**
     * Only the word-of-the-day text is awaited. Callers assert every card right after, so they
     * rely on all cards being filled in the same pass.
     */
    private fun open() = launch(MainActivity::class.java).also { m -> idleUntil { m.text(R.id.wordOfDayTxt).isNotBlank() } }
    /**
     * The cards when word row 1 is "book": the five word-based cards show that word, and the
     * difference card shows its own title.
     */
    private val home = listOf("book", "book", "book", "book", "book", "book / notebook")

    @Test
    fun cardsComeFromTheLocalDictionaryOnOpenAndOnRefresh() {
        val main = open()
        assertEquals(home, main.texts())
        // The helper comes from the Koin container, so the query hits the same database the
        // running app reads.
        val db = GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase
        // Renaming word row 1 forces the refresh to reread the database. The five word cards
        // should change and the difference card should not.
        db.execSQL("UPDATE word SET word = 'volume' WHERE id = 1")
        try {  // the database file outlives the test
            // The refresh listener is read from SwipeRefreshLayout's private mListener field by
            // reflection and called directly, with the same effect as a finished pull gesture.
            val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            idleUntil { main.text(R.id.wordOfDayTxt) == "volume" }
            // The difference card keeps "book / notebook", so the rename reached only the cards
            // built from word row 1.
            assertEquals(listOf("volume", "volume", "volume", "volume", "volume", "book / notebook"), main.texts())
        } finally { db.execSQL("UPDATE word SET word = 'book' WHERE id = 1") }
    }

    @Test
    fun theServersAdShowsWhenNotSubscribedAndATapOpensItsLink() {
        val main = open()
        val banner = main.findViewById<ImageView>(R.id.bannerImg)
        // The banner counts as loaded only once it has a drawable, so visibility is checked after
        // the image arrives.
        idleUntil { banner.drawable != null }
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The click should start an ACTION_VIEW intent whose address is the server's own URL
        // followed by an ad= query.
        assertTrue(opened.dataString!!.startsWith(server.url + "?ad="))
    }

    @Test
    fun aPaidSessionShowsNoAdAndTapsSkipTheInterstitial() {
        // The token and the active flag are both stored before launch, so the app starts in the
        // paid state.
        AppPreference(app).run { putString("token", paidToken()); putInt("is_subscription_active", 1) }
        val main = open()
        // A 200 on the subscription check is the sign that profileState has been set from the
        // server's answer.
        idleUntil { server.log.any { it.startsWith("GET /api/subscribe/check -> 200") } }
        assertEquals(1, App.profileState)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bannerImg).visibility)
        main.findViewById<View>(R.id.wordOfDayTxt).performClick()  // interstitialAd is never set up in state 1
        // The tap reached the word screen straight away, with no interstitial in between.
        assertEquals(R.id.wordFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun offlineOrOnAnErrorTheCardsStillShowWithoutAnAd() {
        // A null active network makes the device look offline. The assertion below then shows the
        // timeline request was never sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        var main = open()
        assertEquals(home, main.texts())
        assertEquals(View.GONE, main.findViewById<View>(R.id.bannerImg).visibility)
        assertFalse(server.log.any { "api/lenta" in it })

        // A connected Wi-Fi network is restored and the server is stopped. The second launch is
        // online, but every request fails.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        server.stop()
        main = open()
        assertEquals(home, main.texts())
        // The ad request failed, so no drawable is set. The cards still come from the local
        // dictionary.
        assertEquals(null, main.findViewById<ImageView>(R.id.bannerImg).drawable)
        main.findViewById<ImageView>(R.id.bannerImg).performClick()  // no ad, so no link to open
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theTimelineIsStoredInThePrefsAndTheDatabase() {
        open()
        // The timeline in the prefs is parsed back with Gson into TimeLine, and the difference
        // word is read from it.
        assertEquals("book / notebook", Gson().fromJson(AppPreference(app).getString("timeline"), TimeLine::class.java).difference?.word)
        val db = GlobalContext.get().get<AppDatabase>().openHelper.readableDatabase
        // The prefs are asserted right after open(), but the timeLine row is only waited for. The
        // row is written after the cards show.
        idleUntil { db.query("SELECT difference FROM timeLine").use { it.moveToFirst() && "book / notebook" in it.getString(0) } }
    }

    @Test
    fun theMetaphorCardCarriesItsWordsIdNotTheMetaphorsId() {
        // Metaphor row 1 is pointed at word row 2 before launch. The metaphor id (1) and its
        // word's id (2) then differ, and the card must show word 2, "water".
        GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase.execSQL("UPDATE metaphor SET word_id = 2 WHERE id = 1")
        val main = open()
        assertEquals("water", main.text(R.id.metaphor_text))
        val metaphor = Gson().fromJson(AppPreference(app).getString("timeline"), TimeLine::class.java).metaphor!!
        // Worked values: the metaphor keeps id 1, while its worden has id 2 and the word "water".
        assertEquals(listOf(1, 2, "water"), listOf(metaphor.id, metaphor.worden?.id, metaphor.worden?.word))
    }

    @Test
    fun eachTapShowsAnInterstitialThenOpensItsScreen() {
        // A fresh home for each tap.
        fun tap(view: Int, destination: Int, vararg args: Pair<String, Any>, body: String? = null) {
            // Each tap launches its own activity, so an interstitial already shown by an earlier
            // tap does not affect the next one.
            val main = open()
            // The click is made only after the ad has loaded, so the drop in isLoaded below can
            // come only from showing it.
            idleUntil { main.interstitialAd.isLoaded }
            main.findViewById<View>(view).performClick()
            assertFalse(main.interstitialAd.isLoaded)  // show() was called
            assertEquals(destination, main.navController.currentDestination?.id)
            // Each expected pair is checked against the arguments of the new back stack entry.
            // Arguments left out are not checked.
            args.forEach { (k, v) -> assertEquals(v, main.navController.currentBackStackEntry!!.arguments!!.get(k)) }
            // the catalogue entry the card names, its body as the stand-in serves it
            if (body != null) idleUntil { main.findViewById<LinearLayout>(R.id.catalogueViewLayout).let { l ->
                (0 until l.childCount).any { (l.getChildAt(it) as? TextView)?.text?.toString() == body } } }
        }
        // The word cards carry word_id, word_name and type. imageOfDay is checked only for
        // word_id.
        tap(R.id.wordOfDayTxt, R.id.wordFragment, "word_id" to 1, "word_name" to "book", "type" to "word")
        tap(R.id.imageOfDay, R.id.wordFragment, "word_id" to 1)
        // The catalogue cards all carry cat_id 1 and a cat_name. The metaphor card's name is
        // "metaphoras", and the difference card also passes cat_title.
        tap(R.id.grammar_container, R.id.catalogueFragment_3, "cat_name" to "grammar", "cat_id" to 1,
            body = "Book is a countable noun: a book, two books. As a verb it means to reserve: to book a table.")
        tap(R.id.thesaurus_container, R.id.catalogueFragment_3, "cat_name" to "thesaurus", "cat_id" to 1,
            body = "volume, publication, title, novel, textbook, manual")
        tap(R.id.metaphor_container, R.id.catalogueFragment_3, "cat_name" to "metaphoras", "cat_id" to 1,
            body = "An open book - a person whose thoughts and feelings are easy to understand.")
        tap(R.id.collocation_container, R.id.catalogueFragment_3, "cat_name" to "collocation", "cat_id" to 1,
            body = "read a book, write a book, publish a book, a book about history")
        tap(R.id.differenceOfDay, R.id.catalogueFragment_3, "cat_name" to "differences", "cat_id" to 1, "cat_title" to "book / notebook",
            body = "A book is printed for reading; a notebook has empty pages for writing.")
    }

    /** A session the stand-in knows (phone login, code from its log), made paid as only test code may. */
    private fun paidToken(): String {
        // Posts a form body and reads the whole reply. Reading inputStream makes the request
        // complete and throws on an error status, so a failed login stops the helper.
        fun post(path: String, form: String) = (URL(server.url + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.use { it.readBytes() }
        }
        post("api/auth/login", "phone=998901234567")
        // The verify code is the text after the last ": " in the newest "code for" line of the
        // server log.
        post("api/auth/verify", "phone=998901234567&verify_code=" + server.log.last { it.startsWith("code for") }.substringAfterLast(": "))
        // The token is the text after the last ": " in the newest "session for" line. Adding it to
        // paidTokens makes the server answer the subscription check as paid.
        return server.log.last { it.startsWith("session for") }.substringAfterLast(": ").also { server.paidTokens += it }
    }
}
