/*
 * Navigation arguments for the search fragment. They hold one non-null string, word, which
 * defaults to a single space. toBundle and fromBundle pass it under the key "word".
 */
package uz.usoft.waiodictionary.fragments.bottom

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val word: String = " "
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("word", this.word)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            val __word : String?
            if (bundle.containsKey("word")) {
                __word = bundle.getString("word")
                // A key that is present but holds null is rejected, not defaulted.
                if (__word == null) {
                    throw IllegalArgumentException("Argument \"word\" is marked as non-null but was passed a null value.")
                }
            } else {
                __word = " "
            }
            return SearchFragmentArgs(__word)
        }
    }
}
