/*
 * Builds the navigation actions that leave the speaking sub-category screen: one reopens the same
 * screen with new sub-category arguments, the other moves on to SpeakingFinalFragment. The
 * companion factories wrap the arguments in private data classes. Their getArguments Bundles are
 * what the destinations read back.
 */
package uz.usoft.waiodictionary.fragments.bottom.catalogue

import android.os.Bundle

import androidx.navigation.NavDirections

import uz.usoft.waiodictionary.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class SpeakingSubCategoryDirections private constructor() {
    companion object {
        fun actionSpeakingSubCategorySelf(
            subCatName: String,
            subSubSpeaking: Boolean = false,
            id: Int
        ): NavDirections = ActionSpeakingSubCategorySelf(subCatName, subSubSpeaking, id)

        /**
         * The id is passed as a String, which SpeakingFinalFragment later converts with toInt; the
         * title defaults to a single space.
         */
        fun actionSpeakingSubCategoryToSpeakingFinalFragment(id: String, title: String = " ") : NavDirections = ActionSpeakingSubCategoryToSpeakingFinalFragment(id, title)
    }

    /**
     * As a data class, two actions with the same arguments compare equal.
     */
    private data class ActionSpeakingSubCategorySelf(
        val subCatName: String,
        val subSubSpeaking: Boolean = false,
        val id: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_speakingSubCategory_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Same keys as SpeakingSubCategoryArgs, so its fromBundle can read these values back.
            result.putString("sub_cat_name", this.subCatName)
            result.putBoolean("sub_sub_Speaking", this.subSubSpeaking)
            result.putInt("id", this.id)
            return result
        }
    }

    private data class ActionSpeakingSubCategoryToSpeakingFinalFragment(
        val id: String,
        val title: String = " "
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_speakingSubCategory_to_speakingFinalFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Stored as a String here, unlike the Int id of the self action.
            result.putString("id", this.id)
            result.putString("title", this.title)
            return result
        }
    }
}
