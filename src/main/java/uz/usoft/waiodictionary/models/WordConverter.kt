/*
 * Turns a Worden into a JSON string and back with Gson, creating a fresh Gson instance on every
 * call.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.Gson
import uz.usoft.waiodictionary.models.word.Worden

class WordConverter {

    companion object {

        @JvmStatic
        fun fromWorden(worden: Worden): String {
            return Gson().toJson(worden)
        }

        @JvmStatic
        fun toWorden(s: String): Worden {
            return Gson().fromJson(s, Worden::class.java)
        }
    }
}
