/*
 * Returns varying ints by adding a rising counter to the low 32 bits of the current time.
 */
package uz.usoft.waiodictionary.notification

import java.util.concurrent.atomic.AtomicInteger

object RandomUtil {
    private val seed = AtomicInteger()
    fun getRandomInt(): Int {
        return seed.andIncrement + System.currentTimeMillis().toInt()
    }
}
