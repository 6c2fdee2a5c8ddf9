/*
 * Builds the navigation action from the subscribe screen to the payment screen, carrying two
 * string arguments.
 */
package uz.usoft.waiodictionary.fragments.side

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class SubscribeFragmentDirections private constructor() {
  private data class ToPaymentFragment(
    val subscribe: String = " ",
    val selectedTariff: String = " "
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPaymentFragment

    /**
     * Packs both strings under the keys subscribe and selected_tariff.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("subscribe", this.subscribe)
      result.putString("selected_tariff", this.selectedTariff)
      return result
    }
  }

  companion object {
    /**
     * An omitted argument defaults to a single space.
     */
    fun toPaymentFragment(subscribe: String = " ", selectedTariff: String = " "): NavDirections =
        ToPaymentFragment(subscribe, selectedTariff)
  }
}
