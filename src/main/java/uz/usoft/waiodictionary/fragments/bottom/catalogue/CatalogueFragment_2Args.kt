/*
 * Converts the single "cat_name" navigation argument between a Bundle and a typed value. toBundle
 * always writes it under that key, and fromBundle reads it back, using the same default as the
 * constructor when the key is absent.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavArgs

data class CatalogueFragment_2Args(
    val catName: String = "\"\""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("cat_name", this.catName)
        return result
    }

    companion object {
        @SuppressLint("Recycle")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CatalogueFragment_2Args {
            bundle.classLoader = CatalogueFragment_2Args::class.java.classLoader
            val __catName : String?
            if (bundle.containsKey("cat_name")) {
                __catName = bundle.getString("cat_name")
                // A key that is present but holds null throws instead of taking the default, so
                // only a missing key falls back.
                if (__catName == null) {
                    throw IllegalArgumentException("Argument \"cat_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                __catName = "\"\""
            }
            return CatalogueFragment_2Args(__catName)
        }
    }
}
