package uz.usoft.waiodictionary

import org.koin.core.context.stopKoin
import uz.usoft.waiodictionary.db.AppDatabase

/**
 * Static state that outlives Robolectric's per-test Application: the database singleton (and its
 * file, so the next test starts from the prepackaged dictionary), Koin, and AppCompat's list of live
 * activities (a theme change recreates each one, the earlier tests' activities too).
 */
fun resetAppState() {
    val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as AppDatabase?)?.close()
    instance.set(null, null)
    org.robolectric.RuntimeEnvironment.getApplication().deleteDatabase("waoi_diactionary")
    stopKoin()
    App.profileState = -1
    (androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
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
    return org.robolectric.Robolectric.buildActivity(activityClass, intent).setup().get().also { showWindow(it) }
}
