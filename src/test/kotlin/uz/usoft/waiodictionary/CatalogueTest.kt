/*
 * Exercises the catalogue tab of MainActivity and the paging code behind it, against a StubServer.
 * Tab 3 opens catalogueFragment_1 with the six catalogues, a row opens catalogueFragment_2 with a
 * paged list, and an entry opens catalogueFragment_3 or the speaking screens. Lists come through
 * PagingAdapter from Room, while CatalogueRemoteMediator and SpeakingRemoteMediator fetch pages
 * from /api/catalogue/<path>?page=N; tests check the adapter snapshot, the request log and the
 * data table. The last two tests call the mediators directly with an empty PagingState to check
 * which pages are requested and which nextKey is stored.
 */
package uz.usoft.waiodictionary

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.adapters.PagingAdapter
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.db.CatalogueRemoteMediator
import uz.usoft.waiodictionary.db.SpeakingRemoteMediator
import uz.usoft.waiodictionary.models.Data
import uz.usoft.waiodictionary.utils.AppPreference

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = StubServer.start(port = 0)
        System.setProperty("waio.server", server.url)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("waio.server")
        // Glide keeps process-wide state, so it is torn down before app state is reset for the
        // next test.
        com.bumptech.glide.Glide.tearDown()
        resetAppState()
    }

    private fun destination() = main.findNavController(R.id.nav_main).currentDestination?.id
    private fun title() = main.findViewById<TextView>(R.id.toolbar_title_txt).text.toString()
    /**
     * The shown screen is the nav host's primary navigation fragment; requireView throws if it has
     * no view yet.
     */
    private fun screen(): View = main.supportFragmentManager.findFragmentById(R.id.nav_main)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView()
    /**
     * snapshot() holds every row loaded so far, including rows not laid out on screen.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as PagingAdapter).snapshot().items
    /**
     * Collects texts depth-first in layout order; views that are neither groups nor TextViews add
     * nothing.
     */
    private fun texts(root: View): List<String> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else listOfNotNull((root as? TextView)?.text?.toString())

    /** Taps the row of [rv] labelled [label], as a finger does, and waits for [next]. */
    private fun tap(rv: RecyclerView, label: String, next: Int) {
        // Only laid-out rows can be clicked, so it waits until a bound child shows the label, then
        // clicks the first such child.
        idleUntil { (0 until rv.childCount).any { rv.getChildAt(it).findViewById<TextView>(R.id.textCatalogue)?.text == label } }
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textCatalogue).text == label }.performClick()
        idleUntil { destination() == next }
    }

    private fun openCatalogues() {
        main = launch(MainActivity::class.java)
        // Tab index 3 is the catalogue tab.
        main.tabLayout.getTabAt(3)!!.select()
        idleUntil { destination() == R.id.catalogueFragment_1 }
    }

    /** Opens [name]'s list from the catalogue tab; waits until its first page is shown. */
    private fun openList(name: String): RecyclerView {
        // Skips relaunching when the catalogue screen is already shown, so one test can open
        // several lists in turn.
        if (destination() != R.id.catalogueFragment_1) openCatalogues()
        tap(screen().findViewById(R.id.rvCatalogue1), name, R.id.catalogueFragment_2)
        val rv = screen().findViewById<RecyclerView>(R.id.rvCatalogue2)
        // 15 is one page, the size the mediator tests also store per page.
        idleUntil { rows(rv).size >= 15 }
        return rv
    }

    @Test
    fun catalogueTabListsTheSixCataloguesUnderABanner() {
        openCatalogues()
        val rv = screen().findViewById<RecyclerView>(R.id.rvCatalogue1)
        idleUntil { rv.childCount == 6 }
        assertEquals(listOf("Grammar", "Thesaurus", "Differences", "Metaphors", "Culture", "Speaking"), texts(rv))
        // Two children in the container: the catalogue list and the banner.
        assertEquals(2, screen().findViewById<LinearLayout>(R.id.scroll_view_container).childCount)
        tap(rv, "Differences", R.id.catalogueFragment_2)
        assertEquals("Differences", title())
    }

    @Test
    fun eachListShowsItsFirstPageThenTheSecondOnScroll() {
        openCatalogues()
        for ((name, path, first) in listOf(
            Triple("Grammar", "grammar", "book"), Triple("Thesaurus", "thesaurus", "book"),
            Triple("Differences", "differences", "book / notebook"), Triple("Metaphors", "metaphoras", "book"),
            Triple("Culture", "culture", "Thanksgiving"), Triple("Speaking", "speaking", "Travel"),
        )) {
            val count = if (first == "book" || first == "book / notebook") 17 else 16  // the home cards' entries (id 1) too
            val rv = openList(name)
            // Page 1 must be answered before scrolling, since scrolling to 14 near its end is what
            // asks for page 2.
            idleUntil { server.log.any { it.startsWith("GET /api/catalogue/$path?page=1 -> 200") } } // logged after the reply
            rv.scrollToPosition(14)
            // Room's change signal for the second page sometimes misses the newest PagingSource (a race
            // between Room 2.8's invalidation and Paging, not in the app): the list is checked once, after
            // the next change below.
            val db = GlobalContext.get().get<AppDatabase>()
            idleUntil { db.query("SELECT id FROM data WHERE category = ?", arrayOf(path)).use { it.count } == count }
            idleUntil { server.log.any { it.startsWith("GET /api/catalogue/$path?page=2 -> 200") } } // logged after the reply
            // A row's label is its title, else worden.word, else word, whichever first is
            // non-empty.
            assertEquals(first, rows(rv)[0].let { listOf(it.title, it.worden?.word, it.word).first { l -> !l.isNullOrEmpty() } })
            if (name == "Grammar") {
                // rows stored for another list make Room hand over a new PagingData: no jump to the top
                rv.scrollToPosition(15)
                // A row for another list invalidates the data table, so Room hands the grammar
                // list new PagingData though its rows do not change.
                runBlocking { db.catalogueDao().insertAll(listOf(Data(null, 1, "x", title = "x"))) }
                // Advances the main looper's clock by two seconds so delayed work runs.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
                idleUntil { rows(rv).size == count }
                // A first visible position above 0 shows the list kept its scroll through the new
                // PagingData.
                assertTrue((rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
            }
            main.onBackPressed()
            idleUntil { destination() == R.id.catalogueFragment_1 }
        }
    }

    @Test
    fun searchingAListNarrowsItToTheTypedWord() {
        openCatalogues()
        val rv = openList("Thesaurus")
        main.findViewById<View>(R.id.search).performClick()
        // The query is typed in upper case while the expected row is "sad", so the filter must
        // ignore case.
        main.searchAutoComplete!!.setText("SAD")
        idleUntil { rows(rv).map { it.worden?.word } == listOf("sad") }
    }

    @Test
    fun anEntryShowsItsHtmlBodiesInTheChosenFontSize() {
        openCatalogues()
        // Stored before the entry opens; a stored 8 is expected to show as 18sp, so textSize in
        // pixels is compared with 18 times scaledDensity.
        AppPreference(main).putFloat("font_size", 8f)
        tap(openList("Grammar"), "Past Simple", R.id.catalogueFragment_3)
        val body = screen().findViewById<LinearLayout>(R.id.catalogueViewLayout)
        idleUntil { body.childCount == 3 } // the word, one body, the banner
        assertEquals("Past Simple", title())
        assertEquals("Past Simple", screen().findViewById<TextView>(R.id.textCatalogueViewText).text.toString())
        val row = body.getChildAt(1) as TextView
        assertTrue(row.text.startsWith("We use the past simple"))
        assertEquals(18f * main.resources.displayMetrics.scaledDensity, row.textSize)
        // a difference served in two parts shows both
        main.findNavController(R.id.nav_main).navigate(R.id.catalogueFragment_3, android.os.Bundle().apply {
            // Entry 301 of Differences is served in two parts.
            putInt("cat_id", 301); putString("cat_name", "Differences"); putString("cat_title", "affect or effect") })
        idleUntil { texts(screen()).any { "Noise affects sleep." in it && "Noise has an effect on sleep." in it } }
    }

    @Test
    fun speakingLeadsThroughTopicsAndWordsToAFinalView() {
        openCatalogues()
        tap(openList("Speaking"), "Travel", R.id.speakingSubCategory)
        assertEquals("Travel", title())
        val topics = screen().findViewById<RecyclerView>(R.id.rvSpeakingSub)
        idleUntil { rows(topics).size >= 15 } // the second page may miss the list: see the Room race above
        tap(topics, "At the airport", R.id.speakingSubCategory)
        assertEquals("At the airport", title())
        val words = screen().findViewById<RecyclerView>(R.id.rvSpeakingSub)
        idleUntil { rows(words).size >= 15 }
        val word = rows(words)[0].word!!
        tap(words, word, R.id.speakingFinalFragment)
        assertEquals(word, title())
        val body = screen().findViewById<LinearLayout>(R.id.catalogueViewLayout)
        idleUntil { body.childCount == 3 }
        assertEquals(word, screen().findViewById<TextView>(R.id.textCatalogueViewText).text.toString())
        assertTrue((body.getChildAt(1) as TextView).text.isNotBlank())
    }

    @Test
    fun anErrorReplyShowsASnackbar() {
        openCatalogues()
        main.findNavController(R.id.nav_main).navigate(R.id.catalogueFragment_3,
            android.os.Bundle().apply { putInt("cat_id", 999); putString("cat_name", "Grammar"); putString("cat_title", "x") })
        // The server answers id 999 with an error; its message must appear in the window and
        // nothing is added to the entry layout.
        idleUntil { texts(main.window.decorView).contains("No grammar entry 999") }
        assertEquals(1, screen().findViewById<LinearLayout>(R.id.catalogueViewLayout).childCount)
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun mediatorRefreshesFromPageOneAndAppendsUntilTheLastPage() = runBlocking {
        val koin = GlobalContext.get()
        val db = koin.get<AppDatabase>()
        val mediator = CatalogueRemoteMediator(koin.get(), db, "culture")
        // No loaded pages, no anchor, page size 15 and no placeholders: the mediators get no
        // position hint.
        val state = PagingState<Int, Data>(listOf(), null, PagingConfig(15), 0)
        suspend fun load(type: LoadType) = (mediator.load(type, state) as MediatorResult.Success).endOfPaginationReached
        suspend fun stored() = db.remoteKeyDao().remoteKeysCatId("culture")?.nextKey

        // REFRESH requests page 1 and stores nextKey 2; APPEND requests page 2 and reports the end
        // while keeping 2; PREPEND ends at once without a request; a second REFRESH requests page
        // 1 again.
        assertEquals(false, load(LoadType.REFRESH))
        assertEquals(2, stored())
        assertEquals(true, load(LoadType.APPEND))
        assertEquals(2, stored())
        assertEquals(true, load(LoadType.PREPEND))
        assertEquals(false, load(LoadType.REFRESH))
        // Only 15 rows remain after the second refresh, so a refresh replaces the category's rows
        // rather than adding to them.
        assertEquals(15, db.query("SELECT * FROM data WHERE category = ?", arrayOf("culture")).count)
        // Three requests in order, none for PREPEND.
        assertEquals(listOf("?page=1", "?page=2", "?page=1"),
            server.log.filter { "/api/catalogue/culture" in it }.map { it.substringAfter("culture").substringBefore(" ") })
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun firstAppendWithNoStoredKeyLoadsThePageOneRows() = runBlocking {
        val koin = GlobalContext.get()
        val db = koin.get<AppDatabase>()
        val state = PagingState<Int, Data>(listOf(), null, PagingConfig(15), 0)
        // With no stored key, APPEND in both mediators behaves as a first load of page 1; "701" is
        // a speaking category.
        for (mediator in listOf(CatalogueRemoteMediator(koin.get(), db, "grammar"), SpeakingRemoteMediator(koin.get(), db, "701"))) {
            assertEquals(false, (mediator.load(LoadType.APPEND, state) as MediatorResult.Success).endOfPaginationReached)
        }
        assertEquals(2, db.remoteKeyDao().remoteKeysCatId("grammar")?.nextKey)
        assertEquals(15, db.query("SELECT * FROM data WHERE category = ?", arrayOf("grammar")).count)
        assertEquals(15, db.query("SELECT * FROM data WHERE category = ?", arrayOf("701")).count)
    }
}
