/*
 * Builds the navigation actions that leave the main screen, and each action packs its arguments
 * into a Bundle under fixed keys. The constructor and both action classes are private, so callers
 * can only use the companion functions. The keys and defaults of the word action match the ones
 * WordFragmentArgs.fromBundle reads back.
 */
package uz.usoft.waiodictionary.fragments.main

import android.os.Bundle
import androidx.navigation.NavDirections
import uz.usoft.waiodictionary.R

class MainFragmentDirections private constructor() {
    private data class ToCatalogueFragment3(
            val catId: Int,
            val catName: String,
            val catTitle: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toCatalogueFragment_3

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("cat_id", this.catId)
            result.putString("cat_name", this.catName)
            result.putString("cat_title", this.catTitle)
            return result
        }
    }

    private data class ToWordFragment(
            val wordId: Int,
            val wordName: String,
            val wordUz: String,
            val type: String,
            val isCatalog: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toWordFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("word_id", this.wordId)
            result.putString("word_name", this.wordName)
            result.putString("word_uz", this.wordUz)
            result.putString("type", this.type)
            // putString stores a null isCatalog under its key instead of leaving the key out, so
            // the receiving side sees the key as present with a null value.
            result.putString("isCatalog", this.isCatalog)
            return result
        }
    }

    companion object {
        fun toCatalogueFragment3(
            catId: Int,
            catName: String,
            catTitle: String
    ): NavDirections = ToCatalogueFragment3(catId, catName, catTitle)

        /**
         * Every argument has a default, so toWordFragment() on its own gives id 0, a name of one
         * space, and the two-character string of double quotes for wordUz and type.
         */
        fun toWordFragment(
            wordId: Int = 0,
            wordName: String = " ",
            wordUz: String = "\"\"",
            type: String = "\"\"",
            isCatalog: String? = null
    ): NavDirections = ToWordFragment(wordId, wordName, wordUz, type, isCatalog)
    }
}
