package uz.usoft.waiodictionary

import org.koin.core.context.stopKoin
import uz.usoft.waiodictionary.db.AppDatabase

/** The activities the running test started; resetAppState ends them. */
val startedActivities = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

/**
 * Ends the test's activities (so their screens' work, paging and Room observers, stops while the
 * main looper still runs, not against the next test's database, and a theme change in a later test
 * recreates none of them), then resets the static state that outlives Robolectric's per-test
 * Application: the database singleton (and its file, so the next test starts from the prepackaged
 * dictionary) and Koin.
 */
fun resetAppState() {
    startedActivities.forEach { runCatching { it.pause().stop().destroy() } }
    startedActivities.clear()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as AppDatabase?)?.close()
    instance.set(null, null)
    org.robolectric.RuntimeEnvironment.getApplication().deleteDatabase("waoi_diactionary")
    stopKoin()
    App.profileState = -1
}

/** Runs the paused main looper until [done] holds, while background threads (I/O, Room) finish. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

/**
 * Tells the activity's views that its window is shown, as the device's window manager does;
 * Robolectric leaves the window GONE, so view drawables (the splash's Lottie) never start.
 */
fun showWindow(activity: android.app.Activity) {
    android.view.View::class.java.getDeclaredMethod("dispatchVisibilityAggregated", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }.invoke(activity.window.decorView, true)
}

/**
 * Starts an activity as the device would: the library content providers that a device creates at
 * the app's start (Robolectric creates them only when asked) are set up, then the activity, then
 * its window is shown.
 */
fun <T : android.app.Activity> launch(activityClass: Class<T>, intent: android.content.Intent? = null): T {
    org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
    return org.robolectric.Robolectric.buildActivity(activityClass, intent).also { startedActivities += it }.setup().get().also { showWindow(it) }
}
