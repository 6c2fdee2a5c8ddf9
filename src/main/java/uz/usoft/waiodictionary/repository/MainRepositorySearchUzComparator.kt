package uz.usoft.waiodictionary.repository

import uz.usoft.waiodictionary.db.entity.SearchsUz

// Orders search results by their star value, ascending.
class MainRepositorySearchUzComparator : Comparator<SearchsUz.Result> {
    /**
     * compareValues puts a null star before any non-null star.
     */
    override fun compare(first: SearchsUz.Result, second: SearchsUz.Result): Int = compareValues(first.star, second.star)
}
