/*
 * Drives search from MainActivity's third tab: typing into the SearchView field, reading result
 * rows, tapping into the word screen and returning. type() sets the query and moves the main
 * looper clock past the one-second delay before a query is passed on. rowViews() lays out the
 * RecyclerView by hand and flattens each row's TextViews into a "word | detail" string, so tests
 * compare rows as plain text. The same history and mode state is used across several steps within
 * one test, and tearDown stops the server, clears the property and resets app state.
 */
package uz.usoft.waiodictionary

import android.speech.tts.TextToSpeech
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.MainActivity

/** Search both ways, the history and the word screen, driven from MainActivity as a user does. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * lateinit, because the server and activity are created in setUp for each test.
     */
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = StubServer.start(port = 0)
        System.setProperty("waio.server", server.url)
        main = launch(MainActivity::class.java)
        // Tab index 2 is the search tab. The wait makes sure the list exists before any test
        // types.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idleUntil { main.findViewById<RecyclerView>(R.id.rvSearch) != null }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("waio.server")
        resetAppState()
    }

    private fun type(text: String) {
        main.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text).setText(text)
        // Runs queued work before the clock is moved forward below.
        idleUntil { true }
        // 1100 ms passes the one-second delay after typing, which ShellTest checks, so the query
        // has been sent on when type() returns.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
    }

    private fun rowViews(): List<View> {
        val rv = main.findViewById<RecyclerView>(R.id.rvSearch) ?: return emptyList()
        // The RecyclerView is measured and laid out at a fixed 1080 x 6000 px. It then binds
        // enough rows to have children to read, without waiting for a real layout pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * One string per row: its TextViews' texts in layout order joined by " | ", for example "book
     * | noun".
     */
    private fun rows() = rowViews().map { texts(it).joinToString(" | ") }

    private fun tap(row: String) {
        // The row must match exactly. first() throws when no row matches, so a missing row fails
        // the test at the tap.
        rowViews().first { texts(it).joinToString(" | ") == row }.performClick()
        // The word screen counts as open once a view with id word_row_word exists anywhere in the
        // window.
        idleUntil { textViews(main.window.decorView).any { it.id == R.id.word_row_word } }
    }

    /**
     * Depth-first through children in index order, so row and screen texts follow view order.
     * Views that are neither TextView nor ViewGroup add nothing.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(v: View) = textViews(v).map { it.text.toString() }

    private fun screen() = texts(main.window.decorView)

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        // Back counts as done once the search list is in the window again.
        idleUntil { main.findViewById<RecyclerView>(R.id.rvSearch) != null }
    }

    @Test
    fun englishPrefixListsWordsThenPhrasesAndTapOpensTheWord() {
        type("bo")
        idleUntil { rows().isNotEmpty() }
        // Single words are listed before phrases, so the first row for "bo" is the word "book".
        assertEquals("book | noun", rows().first())
        assertTrue(rows().toString(), rows().any { it.startsWith("book club") })
        tap("book | noun")
        // "kitob" on screen shows the word's translation loaded after the tap.
        assertTrue(screen().contains("kitob"))
    }

    @Test
    fun wordScreenShowsMeaningsSectionsAndSeeAlsoOpensTheSearch() {
        type("book")
        idleUntil { rows().isNotEmpty() }
        tap("book | noun")
        val shown = screen()
        assertTrue(shown.containsAll(listOf("book", "kitob", "Synonyms", "Collocations", "Grammar", "Culture", "Phrases", "by the book")))
        assertTrue(shown.any { it.contains("I am reading a very interesting book.") })
        assertTrue(shown.none { "<b>" in it })  // the example, examples and bodies show without tags
        val synonyms = textViews(main.window.decorView).first { it.text.toString() == "volume, publication" }
        // The synonyms body starts collapsed, so isShown is false until its extender is tapped.
        assertFalse(synonyms.isShown)
        (synonyms.parent as View).findViewById<View>(R.id.extenderlayout).performClick()
        assertTrue(synonyms.visibility == View.VISIBLE)
        // "See also: read" opens search with "read" as the query. The clock is then moved past the
        // delay so the query runs.
        textViews(main.window.decorView).first { it.text.toString() == "See also: read" }.performClick()
        idleUntil { main.findViewById<RecyclerView>(R.id.rvSearch) != null }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        idleUntil { rows().firstOrNull() == "read | verb" }
        assertEquals("read", main.findViewById<TextView>(R.id.search_src_text).text.toString())
    }

    @Test
    fun uzbekPrefixFindsEnglishWordsHighestStarFirstAndHighlightsTheTranslation() {
        // The fab switches the direction to Uzbek-to-English, so rows read "uzbek | english".
        main.findViewById<View>(R.id.langSwitchFab).performClick()
        type("o")
        idleUntil { rows().isNotEmpty() }
        val found = rows()
        // The range check also needs both rows to exist. If "olma" is missing the range 0 until -1
        // is empty, and a missing "ona" gives -1, which is out of range.
        assertTrue(found.toString(), found.indexOf("ona | mother") in 0 until found.indexOf("olma | apple"))
        type("go'z")
        idleUntil { rows() == listOf("go'zal | beautiful") }
        tap("go'zal | beautiful")
        val translation = main.findViewById<TextView>(R.id.wordTranslation)
        assertEquals("chiroyli, go'zal", translation.text.toString())
        val span = (translation.text as Spanned).getSpans(0, translation.length(), BackgroundColorSpan::class.java).single()
        // "chiroyli, " is 10 characters, so the single highlight starts at the second "go'zal",
        // the word the query matched.
        assertEquals(10, (translation.text as Spanned).getSpanStart(span))
    }

    @Test
    fun historyListsOpenedWordsOfEachModeNewestFirstAndClears() {
        type("book")
        idleUntil { rows().isNotEmpty() }
        tap("book | noun")
        back()
        // Coming back re-runs the query still in the field, so results show instead of the
        // history.
        rerunShows("book | noun")
        type("read")
        idleUntil { rows().firstOrNull() == "read | verb" }
        tap("read | verb")
        back()
        rerunShows("read | verb")
        // The history lists the latest opened word first.
        historyShows(listOf("read | verb", "book | noun"))
        // The last row is "book". Opening it again moves it to the top, as the next check shows.
        rowViews().last().performClick()
        idleUntil { screen().contains("kitob") }
        back()
        historyShows(listOf("book | noun", "read | verb"))
        main.findViewById<View>(R.id.langSwitchFab).performClick()
        // The history is kept per mode: the Uzbek side has none yet, so no rows show.
        idleUntil { rows().isEmpty() }
        type("go'z")
        idleUntil { rows() == listOf("go'zal | beautiful") }
        tap("go'zal | beautiful")
        back()
        rerunShows("go'zal | beautiful")
        historyShows(listOf("go'zal | beautiful"))
        // Clearing empties only the current mode's history. The English history is still there
        // after switching back.
        main.findViewById<View>(R.id.clearSearchBtn).performClick()
        assertEquals(emptyList<String>(), rows())
        assertFalse(main.findViewById<View>(R.id.recentHistoryLayout).isShown)
        main.findViewById<View>(R.id.langSwitchFab).performClick()
        historyShows(listOf("book | noun", "read | verb"))
    }

    /** Coming back from a word re-runs the query still in the field (more than once), hiding the history. */
    private fun rerunShows(first: String) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        idleUntil { !main.findViewById<View>(R.id.recentHistoryLayout).isShown && rows().firstOrNull() == first }
    }

    /**
     * Empties the query until the history card shows [history]; a re-run search may answer after
     * the first try, and SearchView passes on only a changed query, so each try types a blank first.
     */
    private fun historyShows(history: List<String>) =
        idleUntil(20_000) { type(" "); type(""); main.findViewById<View>(R.id.recentHistoryLayout).isShown && rows() == history }

    @Test
    fun unknownOrEmptyQueryShowsNoResults() {
        type("qqzz")
        // An unknown word gives no rows.
        assertEquals(emptyList<String>(), rows())
        main.findViewById<View>(R.id.langSwitchFab).performClick()
        type("qqzz")
        // An empty query in a mode with no history also gives no rows.
        type("")
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun wordPictureZoomsAndTheSpeakerSaysTheWord() {
        // Navigates straight to the word screen for word_id 1, with no search first.
        Navigation.findNavController(main, R.id.nav_main).navigate(R.id.wordFragment, bundleOf("word_id" to 1, "word_name" to "book"))
        idleUntil { main.findViewById<View>(R.id.zoomImage)?.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.wordImage).performClick()
        // The zoom dialog counts as open once it is showing and holds the wordPicture view.
        idleUntil { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.wordPicture) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imageClose).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // onInit is called by hand with SUCCESS, so the screen treats text-to-speech as ready
        // before the speaker is tapped.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        main.findViewById<View>(R.id.word_row_volume).performClick()
        // The speaker speaks the word itself, "book".
        assertEquals("book", tts.lastSpokenText)
    }

    @Test
    fun aWordMissingFromTheDictionarySaysSo() {
        // word_id 9999 is not in the local dictionary.
        Navigation.findNavController(main, R.id.nav_main).navigate(R.id.wordFragment, bundleOf("word_id" to 9999))
        idleUntil { screen().contains("This word does not exist in offline!") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)  // the progress dialog
    }
}
