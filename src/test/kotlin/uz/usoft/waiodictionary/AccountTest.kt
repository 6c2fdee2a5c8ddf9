/*
 * Drives account flows through MainActivity, RegisterActivity and BuyAdActivity under Robolectric,
 * against a StubServer on a free port whose address reaches the app through the "waio.server"
 * system property. Each test starts the main screen, either without a session or with a token
 * taken from the server's login and verify endpoints, then clicks views and checks navigation
 * destinations, drawer item visibility, App.getProfileState and the server's request log.
 * Verification codes are read from that log, so a login request must run before its code is looked
 * up. tearDown stops the server, clears the property and resets app state, so no token carries
 * over to the next test.
 */
package uz.usoft.waiodictionary

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.BuyAdActivity
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.activity.RegisterActivity
import uz.usoft.waiodictionary.utils.AppPreference
import java.net.HttpURLConnection
import java.net.URL

/** Account jobs driven through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: StubServer
    /**
     * Both are getters, so each access builds a new AppPreference for the current application
     * instead of holding one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPreference(app)

    @Before
    fun setUp() {
        // Port 0 lets the server choose a free port; server.url ends with a slash, since paths
        // such as "api/auth/login" are appended to it directly.
        server = StubServer.start(port = 0)
        System.setProperty("waio.server", server.url)
        pref.putBoolean("intro", false)
        // Gives the device the same fixed ANDROID_ID in every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    @After
    fun tearDown() {
        // The server is stopped and the property cleared before app state is reset.
        server.stop()
        System.clearProperty("waio.server")
        resetAppState()
    }

    /**
     * Returns null when the id is absent, which lets the waits below poll for views that only
     * appear later.
     */
    private fun <T : View> Activity.view(id: Int): T? = findViewById(id)
    /**
     * Gives "" for a missing view or a null text, so waits that compare text never throw before
     * the view exists.
     */
    private fun text(a: Activity, id: Int) = a.view<TextView>(id)?.text?.toString() ?: ""
    /**
     * Depth-first search of the tree under v: true when any TextView in it contains s, such as a
     * message inside a dialog layout.
     */
    private fun shows(v: View, s: String): Boolean = (v is TextView && v.text.toString().contains(s)) ||
        (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it), s) })
    private fun click(a: Activity, id: Int) { a.view<View>(id)!!.performClick(); idleUntil { true } }
    private fun drawer(main: MainActivity, item: Int) {
        // performIdentifierAction runs the same handler as tapping the drawer item, without
        // opening the drawer.
        main.view<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
        idleUntil { true }
    }
    /**
     * Reads the RadioButton labels in child order; any other kind of child makes the cast throw.
     */
    private fun names(a: Activity, group: Int) = a.view<RadioGroup>(group)!!.run { (0 until childCount).map { (getChildAt(it) as RadioButton).text.toString() } }
    private fun nav(main: MainActivity) = Navigation.findNavController(main, R.id.nav_main)
    private fun menuVisible(main: MainActivity, item: Int) = main.view<NavigationView>(R.id.nav_view)!!.menu.findItem(item).isVisible

    /** A session made on the stand-in as the app makes it (login, logged code, verify): its token. */
    private fun serverToken(phone: String): String {
        // Plain HttpURLConnection form POST that returns the reply body; it does not go through
        // the app's client.
        fun post(path: String, form: String) = (URL(server.url + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.reader().readText()
        }
        post("api/auth/login", "phone=$phone")
        // The code sent with verify is the one the preceding login wrote to the server log.
        val reply = post("api/auth/verify", "phone=$phone&verify_code=${code(phone)}&phone_id=x")
        // Takes the token from the JSON reply; \w+ matches letters, digits and underscores only,
        // and !! throws if the reply holds no token.
        return Regex("\"token\":\"(\\w+)\"").find(reply)!!.groupValues[1]
    }

    /**
     * Uses the newest "code for <phone>: " log line, so after a repeated login the latest code
     * wins; the last space-separated word is the code, e.g. "code for 998901234567: 12345" gives
     * "12345".
     */
    private fun code(phone: String) = server.log.last { it.startsWith("code for $phone: ") }.substringAfterLast(' ')

    private fun mainWithToken(token: String): MainActivity {
        // The phone is stored in full international form without a plus sign.
        pref.putString("token", token); pref.putString("phone", "998901234567")
        return launch(MainActivity::class.java)
    }

    /** From the drawer's Subscribe to Buy premium, then [button] there launches registration: its intent. */
    private fun openRegistration(main: MainActivity, button: Int): Intent {
        drawer(main, R.id.subscribeFragment_action)
        // Waits until the Subscribe screen's ok_3_btn is enabled before clicking; registration is
        // started for a result, so its intent comes from nextStartedActivityForResult.
        idleUntil { main.view<View>(R.id.ok_3_btn)?.isEnabled == true }
        click(main, button)
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /** Phone then code on the register screens; the result comes back to [main] as the device would hand it. */
    private fun register(main: MainActivity, intent: Intent, wrongFirst: Boolean = false): RegisterActivity {
        // Launched with the captured intent so RegisterActivity receives the same extras, such as
        // buyPremium.
        val reg = launch(RegisterActivity::class.java, intent)
        // Nine local digits are typed; later assertions expect the app to show them as "+998 90
        // 123 45 67".
        reg.view<TextView>(R.id.maskedEditText)!!.text = "901234567"
        click(reg, R.id.ok_1_btn)
        idleUntil { reg.view<View>(R.id.codeEditText) != null }
        if (wrongFirst) {
            reg.view<TextView>(R.id.codeEditText)!!.text = "00000"
            click(reg, R.id.ok_2_btn)
            // After a wrong code the message must appear and the progress dialog must be closed.
            idleUntil { shows(reg.window.decorView, "Invalid verification code") }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        // The code is looked up for the full number the typed digits form.
        reg.view<TextView>(R.id.codeEditText)!!.text = code("998901234567")
        click(reg, R.id.ok_2_btn)
        idleUntil { reg.isFinishing }
        // Robolectric does not deliver results on its own: receiveResult hands RegisterActivity's
        // result code and data to main under the original request intent.
        shadowOf(main).receiveResult(intent, shadowOf(reg).resultCode, shadowOf(reg).resultIntent)
        return reg
    }

    @Test
    fun newUserRegistersAndLandsOnProfileWithPhoneAndDrawerShowsProfile() {
        val main = launch(MainActivity::class.java)
        // 0 before any session; these tests expect -1 once logged in without payment and 1 once
        // the server reports the token as paid.
        assertEquals(0, App.getProfileState())
        val reg = register(main, openRegistration(main, R.id.haveAccount))
        idleUntil { reg.view<RadioGroup>(R.id.rGroupPrices)?.childCount == 3 }
        assertEquals(listOf("Free trial", "1 month", "1 year"), names(reg, R.id.rGroupPrices)) // the app is in English
        // Unlike the tariff names, the duration text is expected verbatim in Uzbek.
        idleUntil { text(main, R.id.deadlineProfileDuration) == "Bepul sinov" }
        assertEquals(R.id.profileFragment, nav(main).currentDestination!!.id)
        assertEquals("+998 90 123 45 67", text(main, R.id.myNumberTxt))
        // The firebase POST must be logged with status 200 before the drawer is checked.
        idleUntil { server.log.any { it.startsWith("POST /api/auth/firebase -> 200") } }
        idleUntil { menuVisible(main, R.id.profileFragment) }
        assertFalse(menuVisible(main, R.id.subscribeFragment_action))
        assertEquals(-1, App.getProfileState())
        assertEquals(View.VISIBLE, main.view<View>(R.id.ad_banner_bottom)!!.visibility)
    }

    @Test
    fun wrongCodeSaysSoAndRetryWorks() {
        val main = launch(MainActivity::class.java)
        val reg = register(main, openRegistration(main, R.id.haveAccount), wrongFirst = true)
        // Even after a wrong first code, registration finishes with RESULT_OK and stores a token.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        assertTrue(pref.getString("token")!!.isNotEmpty())
    }

    @Test
    fun afterAFailedLoginTheCorrectedNumberGetsTheCode() {
        val main = launch(MainActivity::class.java)
        val reg = launch(RegisterActivity::class.java, openRegistration(main, R.id.haveAccount))
        // Loopback port 1 makes the first request fail; the test relies on the app reading the
        // property when it sends, so restoring it below affects the next attempt.
        System.setProperty("waio.server", "http://127.0.0.1:1") // nothing answers there
        reg.view<TextView>(R.id.maskedEditText)!!.text = "901111111"
        click(reg, R.id.ok_1_btn)
        // Waits for the progress dialog to close after the failed request.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        System.setProperty("waio.server", server.url)
        reg.view<TextView>(R.id.maskedEditText)!!.text = "901234567"
        click(reg, R.id.ok_1_btn)
        idleUntil { reg.view<View>(R.id.codeEditText) != null }
        // The message text is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(text(reg, R.id.code_sent_text), text(reg, R.id.code_sent_text).contains("+998 90 123 45 67"))
    }

    @Test
    fun buyPremiumListsTariffsAndBuyingAfterRegistrationReachesPaymentWithUrls() {
        val main = launch(MainActivity::class.java)
        // Here the buy button itself starts registration, and the intent carries buyPremium =
        // true.
        val intent = openRegistration(main, R.id.ok_3_btn)
        assertEquals(listOf("Free trial", "1 month", "1 year"), names(main, R.id.rGroupPricesBuyPremium)) // the app is in English
        assertTrue(intent.getBooleanExtra("buyPremium", false))
        register(main, intent)
        idleUntil { nav(main).currentDestination?.id == R.id.paymentFragment }
        assertEquals("Free trial", text(main, R.id.selectedPriceText))
        // The order id is the second word of the latest "order " log line, e.g. "order 17 tariff
        // 1" gives "17".
        val order = server.log.last { it.startsWith("order ") }.split(' ')[1]
        assertEquals(order, text(main, R.id.textHolderID))
        click(main, R.id.paymeBtn)
        // Payment URLs are the server url plus "pay/<provider>?order=<id>/", ending with a slash.
        assertEquals("${server.url}pay/payme?order=$order/", shadowOf(main).nextStartedActivity.dataString)
        click(main, R.id.clickBtn)
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.also {
            assertEquals("${server.url}pay/click?order=$order/", it.dataString)
        }.action)
        click(main, R.id.paynetBtn)
        // Paynet navigates inside the app to a status screen instead of starting another activity.
        assertEquals(R.id.paymentStatusMFragment, nav(main).currentDestination!!.id)
        assertEquals(order, text(main, R.id.textHolderID))
        assertEquals("Free trial", text(main, R.id.textSelectedTarif))
        // Reaching payment does not make the user paid; the state stays -1.
        assertEquals(-1, App.getProfileState())
    }

    @Test
    fun profileBuyButtonReachesPayment() {
        val main = mainWithToken(serverToken("998901234567"))
        drawer(main, R.id.profileFragment)
        // Waits for both the button and the duration text, so the profile has loaded before the
        // click.
        idleUntil { main.view<View>(R.id.subscriptionTarifsBtn)?.visibility == View.VISIBLE && text(main, R.id.deadlineProfileDuration).isNotEmpty() }
        click(main, R.id.subscriptionTarifsBtn)
        idleUntil { nav(main).currentDestination?.id == R.id.paymentFragment }
        assertEquals(server.log.last { it.startsWith("order ") }.split(' ')[1], text(main, R.id.textHolderID))
    }

    @Test
    fun subscribeScreenListsPlansAndBuyReachesPayment() {
        val main = mainWithToken(serverToken("998901234567"))
        // The drawer's subscribe item is hidden once logged in, as newUserRegisters... checks, so
        // the screen is reached through the NavController.
        nav(main).navigate(R.id.subscribeFragment)
        idleUntil { (main.view<ViewGroup>(R.id.subscribePlanList)?.childCount ?: 0) == 3 }
        assertEquals("Bepul sinov", text(main, R.id.deadlineSubscribeDuration))
        assertEquals(listOf("Free trial", "1 month", "1 year"), (0 until 3).map {
            main.view<ViewGroup>(R.id.subscribePlanList)!!.getChildAt(it).findViewById<TextView>(R.id.subscribePlanText).text.toString() })
        // Clicks the third plan, "1 year", which the server logs as tariff 3.
        main.view<ViewGroup>(R.id.subscribePlanList)!!.getChildAt(2).findViewById<View>(R.id.subscribePlanBtn)!!.performClick()
        idleUntil { nav(main).currentDestination?.id == R.id.paymentFragment }
        assertEquals("1 year", text(main, R.id.selectedPriceText))
        assertTrue(server.log.last { it.startsWith("order ") }.contains("tariff 3"))
    }

    @Test
    fun placeAdOpensContactsAndPhoneTapOpensDialer() {
        val main = launch(MainActivity::class.java)
        drawer(main, R.id.buyAdFragment_action)
        // BuyAdActivity is launched from the intent main started for the drawer item.
        val ad = launch(BuyAdActivity::class.java, shadowOf(main).nextStartedActivity)
        assertTrue(text(ad, R.id.adTg).endsWith("@example_ads"))
        click(ad, R.id.adTel)
        val dial = shadowOf(ad).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial URI keeps the spaces of the shown number.
        assertEquals("tel:+998 00 000 00 00", dial.dataString)
    }

    @Test
    fun unknownTokenOpensRegistration() {
        // "stale" is a token the server never issued.
        mainWithToken("stale")
        // Drains the activities started on the application until one targets RegisterActivity;
        // generateSequence stops at the first null, so the check repeats on later waits.
        idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == RegisterActivity::class.java.name } }
    }

    @Test
    fun stateFollowsTokenAndServerCheck() {
        val token = serverToken("998901234567")
        val unpaid = mainWithToken(token)
        idleUntil { App.getProfileState() == -1 }
        assertEquals(View.VISIBLE, unpaid.view<View>(R.id.ad_banner_bottom)!!.visibility)
        // Marking the token paid only affects new checks, so a second MainActivity is launched to
        // make one.
        server.paidTokens.add(token)
        val paid = launch(MainActivity::class.java)
        idleUntil { App.getProfileState() == 1 }
        assertEquals(View.GONE, paid.view<View>(R.id.ad_banner_bottom)!!.visibility)
        assertTrue(menuVisible(paid, R.id.profileFragment))
    }

    @Test
    fun errorCode422KeepsLoginAndErrorCode1LogsOut() {
        val main = mainWithToken(serverToken("998901234567").also { server.paidTokens.add(it) })
        idleUntil { App.getProfileState() == 1 }
        // 422 drops the state to -1 and shows the banner but keeps the token; code 1 then clears
        // the token, sets 0 and restores the logged-out drawer.
        main.handleErrorCode(422)
        assertEquals(-1, App.getProfileState())
        assertEquals(View.VISIBLE, main.view<View>(R.id.ad_banner_bottom)!!.visibility)
        assertTrue(pref.getString("token")!!.isNotEmpty())
        main.handleErrorCode(1)
        assertEquals(0, App.getProfileState())
        assertEquals("", pref.getString("token"))
        assertTrue(menuVisible(main, R.id.subscribeFragment_action))
        assertFalse(menuVisible(main, R.id.profileFragment))
    }
}
