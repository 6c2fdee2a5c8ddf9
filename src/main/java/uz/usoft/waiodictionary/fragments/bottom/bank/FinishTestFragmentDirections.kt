/*
 * Provides the argument-less navigation request for the toWordBank action.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class FinishTestFragmentDirections private constructor() {
  companion object {
    fun toWordBank(): NavDirections = ActionOnlyNavDirections(R.id.toWordBank)
  }
}
