/*
 * Builds NavDirections for the two navigation actions leaving this screen. Each private data class
 * pairs a fixed R.id action id with a Bundle of its arguments. The companion factories are the
 * only way to obtain them, since the outer constructor and both classes are private. A consumer of
 * NavDirections reads getActionId and getArguments.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class CatalogueFragment_2Directions private constructor() {
    private data class ToCatalogue3(
        val catId: Int,
        val catName: String,
        val catTitle: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toCatalogue3

        /**
         * Bundle keys must match the argument names the destination reads, e.g. catId 3 is stored
         * as an Int under "cat_id".
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("cat_id", this.catId)
            result.putString("cat_name", this.catName)
            result.putString("cat_title", this.catTitle)
            return result
        }
    }

    private data class ActionCatalogueFragment2ToSpeakingSubCategory(
        val subCatName: String,
        val subSubSpeaking: Boolean = false,
        val id: Int
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_catalogueFragment_2_to_speakingSubCategory

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("sub_cat_name", this.subCatName)
            // The key keeps its mixed case, and the Boolean is always written, false when the
            // caller omits it.
            result.putBoolean("sub_sub_Speaking", this.subSubSpeaking)
            result.putInt("id", this.id)
            return result
        }
    }

    companion object {
        fun toCatalogue3(
            catId: Int,
            catName: String,
            catTitle: String
        ): NavDirections = ToCatalogue3(catId, catName, catTitle)

        /**
         * subSubSpeaking has a default but comes before id, so a Kotlin caller that omits it must
         * pass id by name.
         */
        fun actionCatalogueFragment2ToSpeakingSubCategory(
            subCatName: String,
            subSubSpeaking: Boolean = false,
            id: Int
        ): NavDirections = ActionCatalogueFragment2ToSpeakingSubCategory(subCatName, subSubSpeaking,
                id)
    }
}
