/*
 * Moves the payment screen's two string arguments, subscribe and selected_tariff, into and out of
 * a Bundle. toBundle writes both keys. fromBundle reads them back and uses a single-space default
 * when a key is absent. It throws IllegalArgumentException when a key is present but holds null.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentFragmentArgs(
    val subscribe: String = " ",
    val selectedTariff: String = " "
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subscribe", this.subscribe)
        result.putString("selected_tariff", this.selectedTariff)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
            // Points the bundle at this class's loader before any value is read.
            bundle.classLoader = PaymentFragmentArgs::class.java.classLoader
            val __subscribe : String?
            if (bundle.containsKey("subscribe")) {
                __subscribe = bundle.getString("subscribe")
                if (__subscribe == null) {
                    throw IllegalArgumentException("Argument \"subscribe\" is marked as non-null but was passed a null value.")
                }
            } else {
                __subscribe = " "
            }
            val __selectedTariff : String?
            if (bundle.containsKey("selected_tariff")) {
                __selectedTariff = bundle.getString("selected_tariff")
                if (__selectedTariff == null) {
                    throw IllegalArgumentException("Argument \"selected_tariff\" is marked as non-null but was passed a null value.")
                }
            } else {
                __selectedTariff = " "
            }
            return PaymentFragmentArgs(__subscribe, __selectedTariff)
        }
    }
}
