/*
 * Builds the navigation actions that leave the profile screen: a plain action to the subscribe
 * screen, and one to the payment screen that carries the subscription and tariff JSON as string
 * arguments.
 */
package uz.usoft.waiodictionary.fragments.side

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import uz.usoft.waiodictionary.R

class ProfileFragmentDirections private constructor() {
  private data class ActionProfileFragmentToPaymentFragment(
    val subscribe: String = " ",
    val selectedTariff: String = " "
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_profileFragment_to_paymentFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("subscribe", this.subscribe)
        // Stored under the key selected_tariff, which differs from the property name.
        result.putString("selected_tariff", this.selectedTariff)
        return result
      }
  }

  companion object {
    fun toSubscribeFragment(): NavDirections = ActionOnlyNavDirections(R.id.toSubscribeFragment)

    fun actionProfileFragmentToPaymentFragment(subscribe: String = " ", selectedTariff: String =
        " "): NavDirections = ActionProfileFragmentToPaymentFragment(subscribe, selectedTariff)
  }
}
