/*
 * Rebuilds the third registration step's arguments from a navigation Bundle, falling back to the
 * constructor's defaults.
 */
package uz.usoft.waiodictionary.fragments.register

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments RegisterFragment2Directions.toRegister3 puts, under the same keys and defaults.
 */
data class RegisterFragment3Args(
    val expiryTariff: Int = 0,
    val phone: String = "\"\"",
    val tarifList: String? = "\"\"",
    val token: String = "\"\""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterFragment3Args {
            bundle.classLoader = RegisterFragment3Args::class.java.classLoader
            // expiry_tariff is read under a snake-case key. A tarifList key present with null
            // stays null, while a null phone or token becomes the default string of two quote
            // characters.
            return RegisterFragment3Args(
                bundle.getInt("expiry_tariff", 0),
                bundle.getString("phone") ?: "\"\"",
                if (bundle.containsKey("tarifList")) bundle.getString("tarifList") else "\"\"",
                bundle.getString("token") ?: "\"\""
            )
        }
    }
}
