/*
 * Carries the arguments of the speaking sub-category screen and converts them to and from a
 * Bundle. toBundle writes all three values; fromBundle reads them back, requiring sub_cat_name and
 * id and defaulting sub_sub_Speaking to false.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class SpeakingSubCategoryArgs(
    val subCatName: String,
    val subSubSpeaking: Boolean = false,
    val id: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // These keys must match fromBundle and the Directions actions that build this screen's
        // Bundle.
        result.putString("sub_cat_name", this.subCatName)
        result.putBoolean("sub_sub_Speaking", this.subSubSpeaking)
        result.putInt("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpeakingSubCategoryArgs {
            // Sets this class's loader so the Bundle can unmarshal its contents.
            bundle.setClassLoader(SpeakingSubCategoryArgs::class.java.classLoader)
            val __subCatName : String?
            if (bundle.containsKey("sub_cat_name")) {
                __subCatName = bundle.getString("sub_cat_name")
                // A key present with a null value is rejected just like a missing key.
                if (__subCatName == null) {
                    throw IllegalArgumentException("Argument \"sub_cat_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sub_cat_name\" is missing and does not have an android:defaultValue")
            }
            val __subSubSpeaking : Boolean
            // A missing flag falls back to false, matching the constructor default.
            __subSubSpeaking = if (bundle.containsKey("sub_sub_Speaking")) {
                bundle.getBoolean("sub_sub_Speaking")
            } else {
                false
            }
            val __id : Int
            // containsKey is checked because getInt returns 0 for a missing key; here a missing id
            // throws instead.
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return SpeakingSubCategoryArgs(__subCatName, __subSubSpeaking, __id)
        }
    }
}
