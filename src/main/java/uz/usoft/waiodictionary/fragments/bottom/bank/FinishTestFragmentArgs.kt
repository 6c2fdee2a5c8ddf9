/*
 * Holds the two answer strings for the finish screen. fromBundle reads them from a navigation
 * Bundle, and toBundle writes them back under the same keys.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import android.os.Bundle
import androidx.navigation.NavArgs

data class FinishTestFragmentArgs(
  val correctAnswers: String = " ",
  val wrongAnswers: String = " "
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("correctAnswers", this.correctAnswers)
    result.putString("wrongAnswers", this.wrongAnswers)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FinishTestFragmentArgs {
      // For each key, a missing entry falls back to " ", and an entry present with a null value
      // throws IllegalArgumentException, so neither field is ever null.
      bundle.setClassLoader(FinishTestFragmentArgs::class.java.classLoader)
      val __correctAnswers : String?
      if (bundle.containsKey("correctAnswers")) {
        __correctAnswers = bundle.getString("correctAnswers")
        if (__correctAnswers == null) {
          throw IllegalArgumentException("Argument \"correctAnswers\" is marked as non-null but was passed a null value.")
        }
      } else {
        __correctAnswers = " "
      }
      val __wrongAnswers : String?
      if (bundle.containsKey("wrongAnswers")) {
        __wrongAnswers = bundle.getString("wrongAnswers")
        if (__wrongAnswers == null) {
          throw IllegalArgumentException("Argument \"wrongAnswers\" is marked as non-null but was passed a null value.")
        }
      } else {
        __wrongAnswers = " "
      }
      return FinishTestFragmentArgs(__correctAnswers, __wrongAnswers)
    }
  }
}
