/*
 * Builds the navigation action from the payment register screen to the payment status screen,
 * packing an order id and a tariff string into the action's Bundle. The constructor and the action
 * type are private, so callers reach it only through the companion factory.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class PaymentRegisterFragmentDirections private constructor() {
    companion object {
        fun actionPaymentRegisterFragmentToPaymentStatusFragment(orderId: Int, selectedTarif: String):
                NavDirections = ActionPaymentRegisterFragmentToPaymentStatusFragment(orderId, selectedTarif)
    }

    private data class ActionPaymentRegisterFragmentToPaymentStatusFragment(
        val orderId: Int,
        val selectedTarif: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // These keys match the ones PaymentStatusFragmentArgs.fromBundle reads, so orderId
            // arrives there as an Int stored with putInt.
            result.putInt("order_id", this.orderId)
            result.putString("selected_tarif", this.selectedTarif)
            return result
        }

        override fun getActionId(): Int =
                R.id.action_paymentRegisterFragment_to_paymentStatusFragment
    }
}
