/*
 * Builds the navigation action that leads from the second registration step to the third. The
 * companion factory wraps the four arguments in a private data class, which reports the action id
 * and packs the arguments into a Bundle for the destination.
 */
package uz.usoft.waiodictionary.fragments.register

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class RegisterFragment2Directions private constructor() {
  private data class ToRegister3(
    val expiryTariff: Int = 0,
    val phone: String = "\"\"",
    val tarifList: String? = "\"\"",
    val token: String = "\"\""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toRegister3

    /**
     * Each call builds a fresh Bundle. The keys written here, such as "tarifList" and
     * "expiry_tariff", are the raw keys the third step falls back to reading.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("expiry_tariff", this.expiryTariff)
      result.putString("phone", this.phone)
      result.putString("tarifList", this.tarifList)
      result.putString("token", this.token)
      return result
    }
  }

  companion object {
    fun toRegister3(
      expiryTariff: Int = 0,
      phone: String = "\"\"",
      tarifList: String? = "\"\"",
      token: String = "\"\""
    ): NavDirections = ToRegister3(expiryTariff, phone, tarifList, token)
  }
}
