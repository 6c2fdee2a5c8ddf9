/*
 * Exception whose message is always the same fixed text.
 */
package uz.usoft.waiodictionary.network.exceptions

class EmptyBodyException : Exception() {
    override val message: String
        get() = "Empty body exception message"
}
