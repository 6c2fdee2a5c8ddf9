/*
 * Holds the word screen's navigation arguments and converts them to and from a Bundle, using the
 * same keys as MainFragmentDirections. fromBundle uses each default when a key is absent, but it
 * rejects an explicit null for any non-null string.
 */
package uz.usoft.waiodictionary.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Defaults: id 0, a single space for the name, and the two-character string of double quotes for
 * wordUz and type.
 */
data class WordFragmentArgs(
    val wordId: Int = 0,
    val wordName: String = " ",
    val wordUz: String = "\"\"",
    val type: String = "\"\"",
    val isCatalog: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("word_id", this.wordId)
        result.putString("word_name", this.wordName)
        result.putString("word_uz", this.wordUz)
        result.putString("type", this.type)
        result.putString("isCatalog", this.isCatalog)
        return result
    }

    companion object {
        @Suppress("unused", "CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): WordFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = WordFragmentArgs::class.java.classLoader
            val __wordId : Int
            if (bundle.containsKey("word_id")) {
                __wordId = bundle.getInt("word_id")
            } else {
                __wordId = 0
            }
            val __wordName : String?
            if (bundle.containsKey("word_name")) {
                __wordName = bundle.getString("word_name")
                // A key that is present but holds null is an error, unlike a missing key. A bundle
                // that maps word_name to null throws, while a bundle without word_name gives a
                // single space.
                if (__wordName == null) {
                    throw IllegalArgumentException("Argument \"word_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                __wordName = " "
            }
            val __wordUz : String?
            if (bundle.containsKey("word_uz")) {
                __wordUz = bundle.getString("word_uz")
                if (__wordUz == null) {
                    throw IllegalArgumentException("Argument \"word_uz\" is marked as non-null but was passed a null value.")
                }
            } else {
                __wordUz = "\"\""
            }
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                __type = "\"\""
            }
            val __isCatalog : String?
            if (bundle.containsKey("isCatalog")) {
                // isCatalog is nullable, so a stored null is accepted without any check.
                __isCatalog = bundle.getString("isCatalog")
            } else {
                __isCatalog = null
            }
            return WordFragmentArgs(
                    wordId = __wordId,
                    wordName = __wordName,
                    wordUz = __wordUz,
                    type = __type,
                    isCatalog = __isCatalog
            )
        }
    }
}
