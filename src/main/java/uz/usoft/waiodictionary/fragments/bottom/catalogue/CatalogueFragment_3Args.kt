/*
 * Holds the three navigation arguments of the catalogue view screen and converts them to and from
 * a Bundle under the keys cat_id, cat_name and cat_title. toBundle and fromBundle use the same
 * keys, so a bundle written by one is read back intact by the other.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle
import androidx.navigation.NavArgs

data class CatalogueFragment_3Args(
  val catId: Int,
  val catName: String,
  val catTitle: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("cat_id", this.catId)
    result.putString("cat_name", this.catName)
    result.putString("cat_title", this.catTitle)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CatalogueFragment_3Args {
      bundle.classLoader = CatalogueFragment_3Args::class.java.classLoader
      val __catId : Int
      // catId needs an explicit containsKey check because getInt returns 0 for a missing key. Any
      // missing key, or a null string value, throws IllegalArgumentException instead of producing
      // a default.
      if (bundle.containsKey("cat_id")) {
        __catId = bundle.getInt("cat_id")
      } else {
        throw IllegalArgumentException("Required argument \"cat_id\" is missing and does not have an android:defaultValue")
      }
      val __catName : String?
      if (bundle.containsKey("cat_name")) {
        __catName = bundle.getString("cat_name")
        if (__catName == null) {
          throw IllegalArgumentException("Argument \"cat_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cat_name\" is missing and does not have an android:defaultValue")
      }
      val __catTitle : String?
      if (bundle.containsKey("cat_title")) {
        __catTitle = bundle.getString("cat_title")
        if (__catTitle == null) {
          throw IllegalArgumentException("Argument \"cat_title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cat_title\" is missing and does not have an android:defaultValue")
      }
      return CatalogueFragment_3Args(__catId, __catName, __catTitle)
    }
  }
}
