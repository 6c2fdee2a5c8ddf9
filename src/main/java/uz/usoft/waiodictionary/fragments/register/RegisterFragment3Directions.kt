/*
 * Builds the navigation action from the third registration step to the payment screen, carrying
 * the subscription and the selected tariff as strings.
 */
package uz.usoft.waiodictionary.fragments.register

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class RegisterFragment3Directions private constructor() {
  /** The keys PaymentRegisterFragmentArgs reads. */
  private data class ToPaymentRegister(
    val subscribe: String = " ",
    val selectedTariff: String = " "
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPaymentRegister

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("subscribe", this.subscribe)
      // The field selectedTariff goes under the snake-case key selected_tariff. Both values
      // default to a single space.
      result.putString("selected_tariff", this.selectedTariff)
      return result
    }
  }

  companion object {
    fun toPaymentRegister(subscribe: String = " ", selectedTariff: String = " "): NavDirections =
      ToPaymentRegister(subscribe, selectedTariff)
  }
}
