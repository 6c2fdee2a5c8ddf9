package uz.usoft.waiodictionary

import org.koin.core.context.stopKoin
import uz.usoft.waiodictionary.db.AppDatabase

/** Static state that outlives Robolectric's per-test Application: the database singleton and Koin. */
fun resetAppState() {
    val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as AppDatabase?)?.close()
    instance.set(null, null)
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
