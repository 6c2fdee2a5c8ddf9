/*
 * Covers MainActivity's outer shell: bottom tabs, toolbar title, the options menu, the drawer, the
 * intro tour, account state, back handling and start extras. Each test starts a StubServer, turns
 * the intro tour off in the prefs and launches through start(). start() idles, rebuilds the
 * options menu and idles again, so menu items and titles have settled before checks. Tabs and
 * drawer items are driven through helpers that select and then advance the main looper clock.
 * session() signs in against the server by reading the verify code from its log. When paid, it
 * registers the token as paid so subscription checks come back active.
 */
package uz.usoft.waiodictionary

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.BuyAdActivity
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.SearchTextViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The shell of MainActivity: tabs, toolbar, search field, drawer, intro tour, account state, back, start extras. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds an AppPreference over the current application.
     */
    private val pref get() = AppPreference(app)

    @Before
    fun setUp() {
        server = StubServer.start(port = 0)
        System.setProperty("waio.server", server.url)
        // The intro tour is turned off for every test, and the tour test turns it back on.
        pref.putBoolean("intro", false)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("waio.server")
        resetAppState()
    }

    /**
     * The options menu is rebuilt after the first idle, and then the looper idles again, so checks
     * run against the menu in its final state.
     */
    private fun start(intent: Intent? = null): MainActivity =
        launch(MainActivity::class.java, intent).also { idle(); it.invalidateOptionsMenu(); idle() }

    /**
     * Moves the main looper clock forward by ms, 100 by default, and runs whatever falls due.
     */
    private fun idle(ms: Long = 100) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun MainActivity.title() = toolbarText.text.toString()
    private fun MainActivity.destination() = navController.currentDestination?.id
    private fun MainActivity.tap(tab: Int) { tabLayout.getTabAt(tab)!!.select(); idle() }
    private fun MainActivity.pick(item: Int) {
        // The drawer opens without animation before the menu action, so the item acts from an open
        // drawer.
        findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0); idle()
    }
    private fun MainActivity.menu(item: Int) = findViewById<NavigationView>(R.id.nav_view).menu.findItem(item)

    /** A signed-in session of the stand-in (login, then the logged code), optionally paid. */
    private fun session(paid: Boolean): String {
        // trimEnd plus "/" builds the address correctly whether or not server.url ends in a slash.
        fun post(path: String, form: String) = (URL(server.url.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.reader().readText()
        }
        post("api/auth/login", "phone=998901234567")
        // The code is the text after the last space in the newest log line for this phone.
        val code = server.log.last { it.startsWith("code for 998901234567") }.substringAfterLast(' ')
        // The token is taken from the verify reply's JSON. The !! fails fast when the reply has
        // none.
        val token = Regex("\"token\":\"(\\w+)\"").find(post("api/auth/verify", "phone=998901234567&verify_code=$code"))!!.groupValues[1]
        // Adding the token to paidTokens makes the server report this session as paid.
        if (paid) server.paidTokens.add(token)
        return token
    }

    @Test
    fun homeTitleIsTheFirstNavigationTitle() {
        val main = start()
        assertEquals(R.id.mainFragment, main.destination())
        // Navigation title 0 is the home title.
        assertEquals(app.resources.getStringArray(R.array.navigation_titles)[0], main.title())
    }

    @Test
    fun tabsOpenTheirScreensAndTheBadgeCountsSavedWords() {
        runBlocking {
            AppDatabase.getDatabase(app).wordBankDao().insert(WordBank(word = "book", translation = "kitob"))
            AppDatabase.getDatabase(app).wordBankDao().insert(WordBank(word = "cat", translation = "mushuk"))
        }
        val main = start()
        // Two saved words give a badge of 2 on tab 1.
        idleUntil { main.tabLayout.getTabAt(1)!!.badge?.number == 2 }
        main.tap(1)
        assertEquals(R.id.wordBank, main.destination())
        assertEquals("Notebook", main.title())
        assertTrue(main.deleteItem!!.isVisible)
        main.tap(2)
        assertEquals(R.id.searchFragment, main.destination())
        // The search tab expands the SearchView and hides the delete item.
        assertFalse((main.searchItem!!.actionView as SearchView).isIconified)
        assertFalse(main.deleteItem!!.isVisible)
        main.tap(3)
        assertEquals(R.id.catalogueFragment_1, main.destination())
        assertEquals("Catalogue", main.title())
        main.tap(0)
        assertEquals(R.id.mainFragment, main.destination())
        // Going home leaves no previous back stack entry, so the tabs do not pile screens on each
        // other.
        assertEquals(null, main.navController.previousBackStackEntry)
    }

    @Test
    fun deleteAllEmptiesTheWordBank() {
        runBlocking { AppDatabase.getDatabase(app).wordBankDao().insert(WordBank(word = "book")) }
        val main = start()
        idleUntil { main.tabLayout.getTabAt(1)!!.badge != null }
        main.tap(1)
        main.onOptionsItemSelected(main.deleteItem!!)
        // Deleting all removes the badge once the bank is empty.
        idleUntil { main.tabLayout.getTabAt(1)!!.badge == null }
    }

    @Test
    fun modeTabTogglesTheDirectionAndGivesTheHighlightBack() {
        val main = start()
        main.tap(3)
        val search = ViewModelProvider(main).get(SearchTextViewModel::class.java)
        main.tap(4)
        // Tab 4 does not navigate: it flips mode from 1 to 0, sets isEng to false and gives the
        // selection back to tab 3.
        assertEquals(0, pref.getInt("mode", 1))
        assertEquals(false, search.isEng.value)
        assertEquals(3, main.tabLayout.selectedTabPosition)
        assertEquals(R.id.catalogueFragment_1, main.destination())
        main.tap(4)
        // A second tap flips the mode back to 1 and sets isEng to true.
        assertEquals(1, pref.getInt("mode", 1))
        assertEquals(true, search.isEng.value)
    }

    @Test
    fun searchTextReachesTheViewModelOneSecondAfterTyping() {
        val main = start()
        main.tap(2)
        val search = ViewModelProvider(main).get(SearchTextViewModel::class.java)
        main.searchAutoComplete!!.setText("book")
        idle(500)
        // At 500 ms the text has not reached the view model yet.
        assertNotEquals("book", search.searchText.value)
        idle(600)
        // At 1100 ms it has, for both the search text and the catalogue search.
        assertEquals("book", search.searchText.value)
        assertEquals("book", search.searchCatalogue.value)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val main = start()
        // Each drawer item is paired with its index in navigation_titles: settings 3,
        // abbreviations 4 and about 5.
        for ((item, index) in listOf(R.id.settingsFragment to 3, R.id.abbreviationsFragment to 4, R.id.aboutFragment to 5)) {
            main.pick(item)
            assertEquals(item, main.destination())
            assertEquals(app.resources.getStringArray(R.array.navigation_titles)[index], main.title())
        }
        main.pick(R.id.subscribeFragment_action)
        assertEquals(R.id.nav_buyPremium, main.destination())
        main.pick(R.id.buyAdFragment_action)
        assertEquals(BuyAdActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.pick(R.id.shareApp)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheWebPage() {
        val main = start()
        main.pick(R.id.rateApp)
        // The first rate request goes to the market scheme.
        assertEquals("market", shadowOf(main).nextStartedActivity.data!!.scheme)
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // market intent then fails, and only the web page intent registered below can open.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        main.pick(R.id.rateApp)
        // The fallback opens the store's web page.
        assertEquals("play.google.com", shadowOf(main).nextStartedActivity.data!!.host)
    }

    @Test
    fun introTourRunsUntilFinishedThenNeverAgain() {
        pref.putBoolean("intro", true)
        val main = start()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.centerToast).visibility)
        idle(1000)
        // The tour has six targets. Each one is dismissed by clicking the TapTargetView on the
        // decor view and then waiting a second.
        repeat(6) {
            val decor = main.window.decorView as android.view.ViewGroup
            val tour = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().first()
            tour.performClick()
            idle(1000)
        }
        assertFalse(pref.getBoolean("intro", true))
        assertEquals(View.GONE, main.findViewById<View>(R.id.centerToast).visibility)
        // After the last target the intro flag is cleared, the hint is gone and the frame loses
        // its dimming foreground.
        assertEquals(null, main.drFrameLyout.foreground)
    }

    @Test
    fun withoutTokenAdsShowAndTheDrawerOffersSubscribe() {
        val main = start()
        // With no token the profile state is 0, so ads show and the drawer offers subscribing.
        assertEquals(0, App.getProfileState())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ad_banner_bottom).visibility)
        assertFalse(main.menu(R.id.profileFragment).isVisible)
        assertTrue(main.menu(R.id.subscribeFragment_action).isVisible)
    }

    @Test
    fun aPaidSessionHidesAdsAndAnUnpaidOneKeepsThem() {
        pref.putString("token", session(paid = true))
        var main = start()
        // A paid session sets profile state 1 once the subscription check answers.
        idleUntil { App.getProfileState() == 1 }
        assertTrue(server.log.any { it.startsWith("GET /api/subscribe/check") })
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_banner_bottom).visibility)
        assertTrue(main.menu(R.id.profileFragment).isVisible)
        assertFalse(main.menu(R.id.subscribeFragment_action).isVisible)

        pref.putString("token", session(paid = false))
        main = start()
        // An unpaid session sets profile state -1. Ads stay, but the profile item still shows.
        idleUntil { App.getProfileState() == -1 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ad_banner_bottom).visibility)
        assertTrue(main.menu(R.id.profileFragment).isVisible)
    }

    @Test
    fun drawerProfileOpensOnceTheSubscriptionAnswers() {
        pref.putString("token", session(paid = false))
        val main = start()
        main.pick(R.id.profileFragment)
        idleUntil { main.destination() == R.id.profileFragment }
        // The trailing space matches GET /api/subscribe itself, not /api/subscribe/check.
        assertTrue(server.log.any { it.startsWith("GET /api/subscribe ") })
        assertEquals("Profile", main.title())
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesTheHomeScreen() {
        val main = start()
        main.onBackPressed()
        assertEquals(app.getString(R.string.double_tap), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // After 2.1 s the two-second window has passed, so the next back only shows the toast
        // again.
        idle(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        idle(500)
        // A third back within 500 ms of the second finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun startExtrasOpenTheWordBankOrSettings() {
        // reminderExtra opens the word bank, and the extra fragment with the value settings opens
        // settings.
        assertEquals(R.id.wordBank, start(Intent(app, MainActivity::class.java).putExtra("reminderExtra", true)).destination())
        assertEquals(R.id.settingsFragment, start(Intent(app, MainActivity::class.java).putExtra("fragment", "settings")).destination())
    }
}
