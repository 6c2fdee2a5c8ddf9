/*
 * Builds the navigation request for the toFinishTest action. It carries the two answer strings
 * under the Bundle keys that FinishTestFragmentArgs reads.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class ExerciseFragmentDirections private constructor() {
  /**
   * The constructor is private, so instances come only from toFinishTest; both arguments default
   * to a single space.
   */
  private data class ToFinishTest(
    val correctAnswers: String = " ",
    val wrongAnswers: String = " "
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toFinishTest

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("correctAnswers", this.correctAnswers)
        result.putString("wrongAnswers", this.wrongAnswers)
        return result
      }
  }

  companion object {
    fun toFinishTest(correctAnswers: String = " ", wrongAnswers: String = " "): NavDirections =
        ToFinishTest(correctAnswers, wrongAnswers)
  }
}
