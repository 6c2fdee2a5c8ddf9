/*
 * Holds the payment status screen's two required arguments, an Int order id and a tariff string,
 * and converts them to and from a Bundle. Neither argument has a default, so fromBundle rejects
 * any bundle that lacks either key.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentStatusFragmentArgs(
    val orderId: Int,
    val selectedTarif: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("order_id", this.orderId)
        result.putString("selected_tarif", this.selectedTarif)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentStatusFragmentArgs {
            bundle.classLoader = PaymentStatusFragmentArgs::class.java.classLoader
            val __orderId : Int
            // containsKey is checked first because getInt alone would return 0 for a missing key
            // and hide the omission.
            if (bundle.containsKey("order_id")) {
                __orderId = bundle.getInt("order_id")
            } else {
                throw IllegalArgumentException("Required argument \"order_id\" is missing and does not have an android:defaultValue")
            }
            val __selectedTarif : String
            if (bundle.containsKey("selected_tarif")) {
                // A key that is present but holds null also throws, so selectedTarif is never
                // null.
                __selectedTarif = bundle.getString("selected_tarif") ?: throw IllegalArgumentException("Argument \"selected_tarif\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"selected_tarif\" is missing and does not have an android:defaultValue")
            }
            return PaymentStatusFragmentArgs(__orderId, __selectedTarif)
        }
    }
}
