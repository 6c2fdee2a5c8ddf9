/*
 * Rebuilds the speaking screen's navigation arguments from a Bundle.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments the speaking directions put: a required numeric-string id and a title. */
data class SpeakingFinalFragmentArgs(val id: String, val title: String = " ") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpeakingFinalFragmentArgs {
            bundle.classLoader = SpeakingFinalFragmentArgs::class.java.classLoader
            // A missing id throws, while a missing or null title falls back to a single space, the
            // same as the constructor default.
            val id = bundle.getString("id")
                ?: throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            return SpeakingFinalFragmentArgs(id, bundle.getString("title") ?: " ")
        }
    }
}
