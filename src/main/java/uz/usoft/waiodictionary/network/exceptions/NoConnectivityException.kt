/*
 * An IOException whose message is always "No internet connection".
 */
package uz.usoft.waiodictionary.network.exceptions

import java.io.IOException

class NoConnectivityException : IOException() {
    override val message: String
        get() = "No internet connection"
}
