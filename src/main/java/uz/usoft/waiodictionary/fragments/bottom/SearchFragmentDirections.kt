/*
 * Builds the NavDirections the search fragment can follow: to a word screen, a catalogue screen
 * and a speaking screen. The class and all three direction types are private, so the companion
 * factories are the only entry point. Each result pairs an action id with a Bundle of its
 * arguments, ready for NavController.navigate or BaseFragment.navigate.
 */
package uz.usoft.waiodictionary.fragments.bottom

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class SearchFragmentDirections private constructor() {
  /**
   * wordUz and type default to a string of two quote characters, not an empty string. wordName
   * defaults to a single space.
   */
  private data class ToWordFragment(
    public val wordId: Int = 0,
    public val wordName: String = " ",
    public val wordUz: String = "\"\"",
    public val type: String = "\"\"",
    public val isCatalog: String? = null
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("word_id", this.wordId)
      result.putString("word_name", this.wordName)
      result.putString("word_uz", this.wordUz)
      result.putString("type", this.type)
      // isCatalog may be null, and putString stores the null under its key.
      result.putString("isCatalog", this.isCatalog)
      return result
    }

    /**
     * Every action id here must be defined on the current destination, or a plain navigate call
     * throws.
     */
    override fun getActionId(): Int = R.id.toWordFragment
  }

  private data class ActionSearchFragmentToCatalogueFragment3(
    public val catId: Int,
    public val catName: String,
    public val catTitle: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("cat_id", this.catId)
      result.putString("cat_name", this.catName)
      result.putString("cat_title", this.catTitle)
      return result
    }

    override fun getActionId(): Int = R.id.action_searchFragment_to_catalogueFragment_3
  }

  /**
   * The id is passed as a String, unlike the Int ids of the other directions.
   */
  private data class ActionSearchFragmentToSpeakingFinalFragment(
    public val id: String,
    public val title: String = " "
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      result.putString("title", this.title)
      return result
    }

    override fun getActionId(): Int = R.id.action_searchFragment_to_speakingFinalFragment
  }

  companion object {
    /**
     * Every argument has a default, so calling with no arguments navigates with placeholder
     * values.
     */
    fun toWordFragment(
      wordId: Int = 0,
      wordName: String = " ",
      wordUz: String = "\"\"",
      type: String = "\"\"",
      isCatalog: String? = null
    ): NavDirections = ToWordFragment(wordId, wordName, wordUz, type, isCatalog)

    /**
     * None of these arguments has a default, so callers must supply all three.
     */
    fun actionSearchFragmentToCatalogueFragment3(
      catId: Int,
      catName: String,
      catTitle: String
    ): NavDirections = ActionSearchFragmentToCatalogueFragment3(catId, catName, catTitle)

    fun actionSearchFragmentToSpeakingFinalFragment(id: String, title: String = " "): NavDirections
        = ActionSearchFragmentToSpeakingFinalFragment(id, title)
  }
}
