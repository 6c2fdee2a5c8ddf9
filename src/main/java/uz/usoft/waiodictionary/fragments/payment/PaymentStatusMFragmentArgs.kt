/*
 * Holds the payment status M screen's required arguments, a Long order id and a tariff string, and
 * converts them to and from a Bundle. The id is written with putLong and read with getLong under
 * "order_id", so the value under that key must be stored as a Long to read back.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentStatusMFragmentArgs(
    val orderId: Long,
    val selectedTarif: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("order_id", this.orderId)
        result.putString("selected_tarif", this.selectedTarif)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentStatusMFragmentArgs {
            bundle.classLoader = PaymentStatusMFragmentArgs::class.java.classLoader
            val __orderId : Long
            // Checking containsKey first keeps a missing id from silently reading back as
            // getLong's default of 0.
            if (bundle.containsKey("order_id")) {
                __orderId = bundle.getLong("order_id")
            } else {
                throw IllegalArgumentException("Required argument \"order_id\" is missing and does not have an android:defaultValue")
            }
            val __selectedTarif : String
            if (bundle.containsKey("selected_tarif")) {
                // A null value under a present key also throws, so selectedTarif is never null.
                __selectedTarif = bundle.getString("selected_tarif") ?: throw IllegalArgumentException("Argument \"selected_tarif\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"selected_tarif\" is missing and does not have an android:defaultValue")
            }
            return PaymentStatusMFragmentArgs(__orderId, __selectedTarif)
        }
    }
}
