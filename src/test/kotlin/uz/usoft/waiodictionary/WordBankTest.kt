/*
 * Drives the word bank end to end under Robolectric, through MainActivity's navigation host and
 * WordBankViewModel, with the stub server running in-process. Each test launches MainActivity in
 * setUp, empties the bank through the view model, then works the screens by clicking views or
 * navigating, and checks both the view model's list and what the current fragment shows. Database
 * and network work finish off the main thread, so every check that depends on them goes through
 * waitFor, which keeps idling the paused main looper until the condition holds. tearDown stops the
 * server and calls resetAppState, so no activity, database or Koin state reaches the next test.
 */
package uz.usoft.waiodictionary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel

/** The word bank driven from MainActivity: saving, the list, deleting, the flash-card exercise and its score. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the bank list sits above a banner and the test button
class WordBankTest {
    /**
     * Each test instance gets its own server on a free port (port 0); setUp publishes its url
     * before the activity starts.
     */
    private val server = StubServer.start(port = 0)
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Must come before launch: waio.server is what points the app at this server.
        System.setProperty("waio.server", server.url)
        main = launch(MainActivity::class.java)
        // the database file outlives a test: start from an empty bank
        ViewModelProvider(main)[WordBankViewModel::class.java].run { deleteAll(); waitFor { wordBankList.value?.isEmpty() == true } }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("waio.server")
        // Last, after the server is gone: it destroys the activity and drops the database
        // singleton, its file and Koin, so the next test starts from the prepackaged dictionary.
        resetAppState()
    }

    /**
     * Runs only what is already queued on the main looper and does not wait for background
     * threads, so it suits clicks whose effect stays on the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads the LiveData's current value without observing it; a list not yet loaded (null) counts
     * as empty.
     */
    private fun bank() = ViewModelProvider(main)[WordBankViewModel::class.java].wordBankList.value.orEmpty()
    private fun save(vararg words: WordBank) {
        words.forEach { ViewModelProvider(main)[WordBankViewModel::class.java].insert(it) }
        // The size check stands for "every insert landed" only because setUp leaves the bank
        // empty.
        waitFor { bank().size == words.size }
    }
    /**
     * Translation and example are derived from the word ("tr book", "ex book"); number 0 means no
     * meaning number, which the screens show without a suffix or "n." prefix.
     */
    private fun entry(id: Long, word: String, number: Int = 0) = WordBank(id, word, "tr $word", number, "ex $word")
    private fun screen(): View? =
        main.supportFragmentManager.findFragmentById(R.id.nav_main)!!.childFragmentManager.fragments.lastOrNull()?.view
    private fun <T : View> v(id: Int): T = screen()!!.findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Null before the graph has a destination; compared with the nav graph's ids.
     */
    private fun at() = Navigation.findNavController(main, R.id.nav_main).currentDestination?.id
    /**
     * The second tab opens the bank and carries the badge holding the bank's entry count.
     */
    private fun tab1() = main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!
    /** idleUntil with room for a loaded machine, telling where it stopped. */
    private fun waitFor(done: () -> Boolean) = try { idleUntil(60_000, done) } catch (e: AssertionError) {
        throw AssertionError("not reached at ${at()?.let { main.resources.getResourceEntryName(it) }}, bank ${bank()}")
    }
    private fun row(rv: Int, pos: Int, count: Int): View {
        // Waits for both the item count and a bound holder at pos, since the list arrives after
        // Room emits and the holder only after layout; row(rvWordBank, 1, 2) waits for two items
        // and a laid-out second row.
        waitFor { v<RecyclerView>(rv).run { adapter?.itemCount == count && findViewHolderForAdapterPosition(pos) != null } }
        return v<RecyclerView>(rv).findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun openBank() {
        tab1().view.performClick()
        // The destination switches before the fragment's view exists, so the wait also needs the
        // fab to be found.
        waitFor { at() == R.id.wordBank && screen()?.findViewById<View>(R.id.fabStartTest) != null }
    }
    private fun click(id: Int) { v<View>(id).performClick(); idle() }
    /**
     * Formats with the default locale, spreading the Int arguments into the varargs;
     * format(R.string.knew_word, 3, 2) fills both placeholders.
     */
    private fun format(res: Int, vararg args: Int) = String.format(Locale.getDefault(), main.getString(res), *args.toTypedArray())
    /**
     * Collects every VISIBLE view with the id, depth first; only the match's own visibility is
     * checked, and a hidden match still has its children searched.
     */
    private fun shown(root: View, id: Int): List<View> = when {
        root.id == id && root.visibility == View.VISIBLE -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) }
        else -> emptyList()
    }

    @Test
    fun savingTwoMeaningsFromTheWordScreenPutsThemInTheBankWithTheBadge() {
        // word_id 1 is expected to show two meanings of "book", each with its own visible save
        // button.
        Navigation.findNavController(main, R.id.nav_main).navigate(R.id.wordFragment, bundleOf("word_id" to 1))
        waitFor { screen()?.let { shown(it, R.id.addToBank).size } == 2 }
        shown(screen()!!, R.id.addToBank).forEach { it.performClick(); idle() }
        waitFor { bank().size == 2 }
        val saved = bank().sortedBy { it.id }
        // Each meaning is saved under its own id, so one word can stand in the bank twice,
        // numbered 1 and 2.
        assertEquals("saved: $saved", listOf(1L to "book", 1001L to "book"), saved.map { it.id to it.word })
        assertEquals(listOf(1, 2), saved.map { it.number })
        assertEquals(listOf("kitob", "band qilmoq, buyurtma bermoq"), saved.map { it.translation })
        assertTrue(saved.all { it.example.contains("book") && it.created_at != null })
        // The badge counts entries, not distinct words.
        assertEquals(2, tab1().badge!!.number)
    }

    @Test
    fun theBankShowsItsEntriesAndARowExpandsToItsTranslation() {
        openBank()
        // setUp emptied the bank, so the placeholder shows and the test button stays disabled.
        waitFor { v<View>(R.id.noEntryContainer).visibility == View.VISIBLE }
        assertFalse(v<View>(R.id.fabStartTest).isEnabled)
        save(entry(1, "book"), entry(1001, "book", 2))
        waitFor { v<View>(R.id.fabStartTest).isEnabled }
        assertEquals(View.GONE, v<View>(R.id.noEntryContainer).visibility)
        assertEquals(format(R.string.words_phrases, 2), text(R.id.txtWordBankCount))
        val row = row(R.id.rvWordBank, 1, 2)
        // A numbered meaning shows as the word, three spaces and its number; entry 1 has number 0
        // and would show only "book".
        assertEquals("book   2", row.findViewById<TextView>(R.id.txtWordBank).text.toString())
        val sub = row.findViewById<TextView>(R.id.wordBankSubText)
        assertEquals(View.GONE, sub.visibility)
        // A click toggles the row's translation line from GONE to VISIBLE.
        row.performClick()
        assertEquals(View.VISIBLE, sub.visibility)
        assertEquals("tr book", sub.text.toString())
    }

    @Test
    fun anExpandedRowStaysWithItsWordWhenScrolledAwayAndBack() {
        // Saved before the bank opens, so the list loads with all 30 at once and has to scroll.
        save(*(1L..30L).map { entry(it, "word$it") }.toTypedArray())
        openBank()
        val first = row(R.id.rvWordBank, 0, 30)
        val name = first.findViewById<TextView>(R.id.txtWordBank).text.toString()
        first.performClick()
        val rv = v<RecyclerView>(R.id.rvWordBank)
        val opened = { (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.wordBankSubText).visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.txtWordBank).text.toString() } }
        val seen = mutableSetOf<String>()
        // Scrolling 100 px at a time recycles row views for other words; an expanded state kept on
        // the view instead of on the item would show up under another word in seen.
        repeat(30) { rv.scrollBy(0, 100); idle(); seen += opened() }
        repeat(30) { rv.scrollBy(0, -100); idle(); seen += opened() }
        assertEquals(setOf(name), seen)
        // Back at the top, the first word is again the only one open.
        assertEquals(listOf(name), opened())
    }

    @Test
    fun deleteOneEntryFromItsRow() {
        save(entry(1, "apple"), entry(2, "book"), entry(3, "cat"))
        openBank()
        // Row 0 is "apple", the first of the three saved entries.
        row(R.id.rvWordBank, 0, 3).findViewById<View>(R.id.deleteWordBank).performClick()
        waitFor { bank().size == 2 }
        assertEquals(listOf("book", "cat"), bank().map { it.word })
        assertEquals(main.getString(R.string.entry_delete), ShadowToast.getTextOfLatestToast())
        row(R.id.rvWordBank, 0, 2)
        assertEquals(format(R.string.words_phrases, 2), text(R.id.txtWordBankCount))
        // The badge follows the bank down from 3 to 2.
        assertEquals(2, tab1().badge!!.number)
    }

    @Test
    fun deleteAllFromTheToolbarOnlyOnTheBank() {
        save(entry(1, "apple"), entry(2, "book"))
        val menu = main.findViewById<MaterialToolbar>(R.id.toolbar_main).menu
        // The delete-all action is hidden until the bank screen is current.
        assertFalse(menu.findItem(R.id.deleteBankAll).isVisible)
        openBank()
        assertTrue(menu.findItem(R.id.deleteBankAll).isVisible)
        menu.performIdentifierAction(R.id.deleteBankAll, 0)
        waitFor { bank().isEmpty() && v<View>(R.id.noEntryContainer).visibility == View.VISIBLE }
        assertFalse(v<View>(R.id.fabStartTest).isEnabled)
        // With the bank empty the badge is removed, not set to 0.
        assertNull(tab1().badge)
    }

    @Test
    fun theExerciseGoesThroughEveryCardAndTheFinishScreenShowsTheScore() {
        save(entry(1, "apple"), entry(2, "book", 2), entry(3, "cat"))
        openBank()
        click(R.id.fabStartTest)
        // The exercise screen exists before its words arrive, so the wait needs the counter to
        // read "1 / 3".
        waitFor { at() == R.id.exerciseFragment && screen()?.findViewById<TextView>(R.id.textTestNum)?.text == "1 / 3" }
        // Ending early is disabled until an answer has been given.
        assertFalse(v<View>(R.id.fabEndTextEx1).isEnabled)
        val asked = mutableListOf<String>()
        // Cards come in no fixed order, so each one is checked against the bank by the word it
        // shows.
        for (i in 1..3) {
            assertEquals("$i / 3", text(R.id.textTestNum))
            asked += text(R.id.wordCard)
            val back = bank().first { it.word == asked.last() }
            // The back side prefixes the translation with "2." for meaning number 2 and with
            // nothing for number 0.
            assertEquals((if (back.number > 0) "${back.number}." else "") + back.translation, text(R.id.textWordMening))
            click(R.id.continueTestBtn)
            // Continuing flips the card to its answer side, child 1.
            assertEquals(1, v<ViewFlipper>(R.id.flipView).displayedChild)
            // The first two cards are marked known and the last unknown, giving 2 of 3 known and 1
            // of 3 not.
            click(if (i < 3) R.id.correctBtn else R.id.wrongBtn)
        }
        assertEquals(setOf("apple", "book", "cat"), asked.toSet())
        waitFor { at() == R.id.finishTestFragment && screen()?.findViewById<View>(R.id.rvCorrect) != null }
        assertEquals(format(R.string.knew_word, 3, 2), text(R.id.textCorrectCount))
        assertEquals(format(R.string.didnt_know_word, 3, 1), text(R.id.textWrongCount))
        // Each bar has max 3 (the cards asked) and progress equal to its own count, 2 and 1.
        assertEquals(listOf(3, 2, 3, 1), listOf(R.id.progressBarCorrect, R.id.progressBarWrong).flatMap {
            v<ProgressBar>(it).run { listOf(max, progress) } })
        // Position 0 of each result list is a header, so three rows are the header plus the two
        // known words.
        val known = (0..2).map { row(R.id.rvCorrect, it, 3) }
        assertEquals(main.getString(R.string.correct_anwers), known[0].findViewById<TextView>(R.id.expandableHeaderName).text)
        val listed = asked.map { if (it == "book") "book   2" else it }
        // Known words are listed in the order they were asked, with the numbered "book" shown as
        // in the bank.
        assertEquals(listed.take(2), known.drop(1).map { it.findViewById<TextView>(R.id.textCorrectAnswer).text.toString() })
        assertEquals(listed[2], row(R.id.rvIncorrect, 1, 2).findViewById<TextView>(R.id.textIncorrectAnswer).text.toString())
    }

    @Test
    fun theSpeakerOnlySpeaksAndLeavingTheExerciseReleasesTheVoice() {
        save(entry(1, "apple"))
        openBank()
        click(R.id.fabStartTest)
        waitFor { at() == R.id.exerciseFragment && screen()?.findViewById<TextView>(R.id.textTestNum)?.text == "1 / 1" }
        // The TextToSpeech instance the exercise created when it opened.
        val voice = ShadowTextToSpeech.getLastTextToSpeechInstance()
        click(R.id.volumeCard)
        // Tapping the speaker card speaks the word on the card.
        assertEquals("apple", shadowOf(voice).lastSpokenText)
        assertNull(shadowOf(main).nextStartedActivity) // no voice data check after a good start
        Navigation.findNavController(main, R.id.nav_main).popBackStack()
        waitFor { at() == R.id.wordBank && screen()?.findViewById<View>(R.id.fabStartTest) != null }
        // Leaving the exercise shuts the voice down.
        assertTrue(shadowOf(voice).isShutdown)
    }

    @Test
    fun anAnswerBeforeTheWordsHaveComeIsIgnored() {
        // Opens the exercise straight away with the bank still empty, so no words have come.
        Navigation.findNavController(main, R.id.nav_main).navigate(R.id.exerciseFragment)
        waitFor { at() == R.id.exerciseFragment && screen()?.findViewById<View>(R.id.correctBtn) != null }
        click(R.id.correctBtn)
        click(R.id.wrongBtn)
        // Neither answer moves on to the finish screen while there are no cards.
        assertEquals(R.id.exerciseFragment, at())
        save(entry(1, "apple"))
        // An entry saved after the screen opened reaches it, and the exercise starts with that
        // word.
        waitFor { text(R.id.textTestNum) == "1 / 1" }
        assertEquals("apple", text(R.id.wordCard))
    }

    @Test
    fun endEarlyDeleteAKnownWordRetestAndFinishBackToTheBank() {
        save(entry(1, "apple"), entry(2, "book"), entry(3, "cat"))
        openBank()
        click(R.id.fabStartTest)
        waitFor { at() == R.id.exerciseFragment && screen()?.findViewById<TextView>(R.id.textTestNum)?.text == "1 / 3" }
        val knew = text(R.id.wordCard)
        click(R.id.correctBtn)
        assertTrue(v<View>(R.id.fabEndTextEx1).isEnabled)
        // Ends after one answer, so the finish screen counts only the card answered: 1 of 1 known,
        // 0 of 1 not.
        click(R.id.fabEndTextEx1)
        waitFor { at() == R.id.finishTestFragment && screen()?.findViewById<View>(R.id.rvCorrect) != null }
        assertEquals(format(R.string.knew_word, 1, 1), text(R.id.textCorrectCount))
        assertEquals(format(R.string.didnt_know_word, 1, 0), text(R.id.textWrongCount))
        // Row 1 below the header is the known word; deleting it there removes it from the bank as
        // well.
        row(R.id.rvCorrect, 1, 2).findViewById<View>(R.id.deleteCorrectAnswer).performClick()
        waitFor { bank().size == 2 }
        assertFalse(bank().any { it.word == knew })
        // the row leaves the list for good: collapsing and expanding its header does not bring it back
        val header = row(R.id.rvCorrect, 0, 1)
        header.performClick(); idle()
        header.performClick(); idle()
        // After collapsing and expanding, the list holds only the header, one item.
        row(R.id.rvCorrect, 0, 1)
        click(R.id.fabReTest)
        // The retest asks only the two words left in the bank.
        waitFor { at() == R.id.exerciseFragment && screen()?.findViewById<TextView>(R.id.textTestNum)?.text == "1 / 2" }
        click(R.id.wrongBtn)
        click(R.id.fabEndTextEx1)
        waitFor { at() == R.id.finishTestFragment && screen()?.findViewById<View>(R.id.rvCorrect) != null }
        assertEquals(format(R.string.didnt_know_word, 1, 1), text(R.id.textWrongCount))
        click(R.id.fabFinishTest)
        waitFor { at() == R.id.wordBank && screen()?.findViewById<View>(R.id.txtWordBankCount) != null }
        // The bank screen's count reads two after returning from the finish screen.
        waitFor { text(R.id.txtWordBankCount) == format(R.string.words_phrases, 2) }
    }
}
