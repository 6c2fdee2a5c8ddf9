/*
 * Builds the navigation request from the payment screen to the payment status screen. It puts the
 * order id as a Long under "order_id" and the tariff string under "selected_tarif".
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class PaymentFragmentDirections private constructor() {
  private data class ActionPaymentFragmentToPaymentStatusMFragment(
    val orderId: Long,
    val selectedTarif: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_paymentFragment_to_paymentStatusMFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("order_id", this.orderId)
        result.putString("selected_tarif", this.selectedTarif)
        return result
      }
  }

  companion object {
    /**
     * This is the only way to obtain the request, because the outer constructor and the action
     * class are both private.
     */
    public fun actionPaymentFragmentToPaymentStatusMFragment(orderId: Long, selectedTarif: String):
        NavDirections = ActionPaymentFragmentToPaymentStatusMFragment(orderId, selectedTarif)
  }
}
