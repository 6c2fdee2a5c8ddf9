/*
 * Converts the single "phone" argument of RegisterFragment2 between a Bundle and a typed object,
 * with the key "phone" on both sides.
 */
package uz.usoft.waiodictionary.fragments.register

import android.os.Bundle
import androidx.navigation.NavArgs

data class RegisterFragment2Args(val phone: String = "\"\"") : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterFragment2Args {
            // Setting the class loader keeps bundle reads consistent with this class's loader.
            bundle.classLoader = RegisterFragment2Args::class.java.classLoader
            val __phone : String?
            if (bundle.containsKey("phone")) {
                // A present key holding null is rejected, while a missing key falls back to the
                // constructor's default literal.
                __phone = bundle.getString("phone")
                if (__phone == null) {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
                }
            } else {
                __phone = "\"\""
            }
            return RegisterFragment2Args(__phone)
        }
    }
}
