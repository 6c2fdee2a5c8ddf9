/*
 * Builds the navigation request from the word screen to search, carrying one word string under the
 * key "word"; callers get it only through the companion factory because the constructor is
 * private.
 */
package uz.usoft.waiodictionary.fragments.main

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class WordFragmentDirections private constructor() {
  private data class ToSearchFragment(
    val word: String = " "
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toSearchFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("word", this.word)
        return result
      }
  }

  companion object {
    public fun toSearchFragment(word: String = " "): NavDirections = ToSearchFragment(word)
  }
}
