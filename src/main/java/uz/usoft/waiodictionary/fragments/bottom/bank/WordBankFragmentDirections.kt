/*
 * Builds the argument-free navigation action from the word bank screen to the exercise screen.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class WordBankFragmentDirections private constructor() {
  companion object {
    fun toExerciseFragment(): NavDirections = ActionOnlyNavDirections(R.id.toExerciseFragment)
  }
}
