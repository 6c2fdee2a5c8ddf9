/*
 * TextHighlighter matcher that marks a keyword only where it begins an entry or word in a
 * comma-separated translation list.
 */
package uz.usoft.waiodictionary.fragments.main

import com.xeoh.android.texthighlighter.TextHighlighter
import java.util.ArrayList
import kotlin.text.indexOf

class TranslationListMatcher : TextHighlighter.Matcher {
    override fun isHighlightable(origin: String?, keyword: String?): Boolean {
        return getMatchIndices(origin, keyword).size > 0
    }

    override fun getMatchIndices(origin: String?, keyword: String?): ArrayList<Int> {
        val allMatchIndices = ArrayList<Int>()
        // Both arguments must be non-null, because the !! throws otherwise.
        var i: Int = origin!!.indexOf(keyword!!)
        while (i != -1) {// break the loop if no more keywords found
            if (i == 0) {
                // At index 0 the keyword counts only as the whole string or when a comma follows
                // it: "go" matches in "go, walk" but not in "goes".
                if (origin == keyword || origin.length > keyword.length && origin.get(keyword.length).equals(',', ignoreCase = true)) {
                    allMatchIndices.add(i)
                }
            } else if (origin.get(i - 1) == ' ') {
                allMatchIndices.add(i)
            }
            // get next keyword index
            i = origin.indexOf(keyword, i + 1)
        }
        return allMatchIndices
    }
}
