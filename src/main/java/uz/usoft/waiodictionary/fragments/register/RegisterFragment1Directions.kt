/*
 * Builds the navigation action to the second registration step and puts the phone into a Bundle
 * under "phone". Callers can get it only through toRegister2, because the constructor and data
 * class are private.
 */
package uz.usoft.waiodictionary.fragments.register

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class RegisterFragment1Directions private constructor() {
  private data class ToRegister2(
    val phone: String = "\"\""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toRegister2

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        return result
      }
  }

  companion object {
    fun toRegister2(phone: String = "\"\""): NavDirections = ToRegister2(phone)
  }
}
