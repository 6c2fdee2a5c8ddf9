package uz.usoft.waiodictionary

import android.content.Intent
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import uz.usoft.waiodictionary.activity.LauncherActivity
import uz.usoft.waiodictionary.activity.MainActivity

/**
 * The app's start as a launcher does it, under Robolectric (its host): the backend stand-in runs
 * in-process and `waio.server` points the app at it; the splash plays and opens the main screen,
 * and this prints what the main screen shows. Not part of the suite; run it with
 * `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start(port = 0)
        System.setProperty("waio.server", server.url)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LauncherActivity::class.java.name)
            val splash = launch(LauncherActivity::class.java, launcherIntent)
            println("splash: ${splash.javaClass.simpleName}")
            var next: Intent? = null
            idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
            val main = launch(MainActivity::class.java, next)
            fun text(id: Int) = main.findViewById<TextView>(id)?.text?.toString() ?: ""
            idleUntil { text(R.id.wordOfDayTxt).isNotBlank() }
            val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
            println("main screen: ${main.javaClass.simpleName}, splash finished: ${splash.isFinishing}")
            println("toolbar title: ${text(R.id.toolbar_title_txt)}")
            println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)?.text ?: "(icon)" })
            println("word of the day: ${text(R.id.wordOfDayTxt)}")
            println("grammar: ${text(R.id.grammarText)}")
            println("thesaurus: ${text(R.id.thesaurus_text)}")
            println("collocation: ${text(R.id.collocation_text)}")
            println("metaphor: ${text(R.id.metaphor_text)}")
            println("difference of the day: ${text(R.id.differenceOfDay)}")
        } finally {
            server.stop()
            System.clearProperty("waio.server")
            resetAppState()
        }
    }
}
