/*
 * Produces the navigation action to the second catalogue level, carrying one string argument. The
 * private data class reports the action id and packs the name into a Bundle. The companion's
 * factory is the only way to create it.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class CatalogueFragment_1Directions private constructor() {
  private data class ToCatalogue2(
    public val catName: String = "\"\""
  ) : NavDirections {
    override public fun getActionId(): Int = R.id.toCatalogue2

    override public fun getArguments(): Bundle {
      val result = Bundle()
      // The receiving side must read this same "cat_name" key to get the name back.
      result.putString("cat_name", this.catName)
      return result
    }
  }

  companion object {
    /**
     * When no name is passed, the default is the same two-quote-character string as the class's
     * own default.
     */
    public fun toCatalogue2(catName: String = "\"\""): NavDirections = ToCatalogue2(catName)
  }
}
