/*
 * Carries the subscribe and selectedTariff strings to the payment register screen and restores
 * them from a Bundle. toBundle writes them under "subscribe" and "selected_tariff", and fromBundle
 * reads the same keys, so both methods must keep their key strings in step.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentRegisterFragmentArgs(
    val subscribe: String = " ",
    val selectedTariff: String = " "
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subscribe", this.subscribe)
        result.putString("selected_tariff", this.selectedTariff)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentRegisterFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = PaymentRegisterFragmentArgs::class.java.classLoader
            val __subscribe : String
            // A missing key falls back to the same single-space default the constructor uses. A
            // key that is present but holds null throws instead.
            if (bundle.containsKey("subscribe")) {
                __subscribe = bundle.getString("subscribe") ?: throw IllegalArgumentException("Argument \"subscribe\" is marked as non-null but was passed a null value.")
            } else {
                __subscribe = " "
            }
            val __selectedTariff : String
            if (bundle.containsKey("selected_tariff")) {
                __selectedTariff = bundle.getString("selected_tariff") ?: throw IllegalArgumentException("Argument \"selected_tariff\" is marked as non-null but was passed a null value.")
            } else {
                __selectedTariff = " "
            }
            return PaymentRegisterFragmentArgs(__subscribe, __selectedTariff)
        }
    }
}
