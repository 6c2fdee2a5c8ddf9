package uz.usoft.waiodictionary.network.utils

open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandled") get() = getContentIfNotHandled()

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Marks the event handled and returns the previous state, so only the first call gets false.
     */
    fun handleIfNotHandled():Boolean{
        val isHandled=hasBeenHandled
        hasBeenHandled=true
        return isHandled
    }
    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
