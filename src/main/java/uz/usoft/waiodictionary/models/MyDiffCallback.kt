/*
 * Tells DiffUtil how two WordBank lists differ, so a RecyclerView adapter updates only the changed
 * rows. Both sizes come straight from the lists.
 */
package uz.usoft.waiodictionary.models

import androidx.recyclerview.widget.DiffUtil

open class MyDiffCallback(
    private val oldWordBankList: List<WordBank>,
    private val newWordBankList: List<WordBank>
) : DiffUtil.Callback() {
    /**
     * Both checks compare with WordBank equals, so unequal items count as different items rather
     * than as changed contents of one item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldWordBank = oldWordBankList[oldItemPosition]
        val newWordBank = newWordBankList[newItemPosition]
        return oldWordBank == newWordBank
    }

    override fun getOldListSize(): Int {
        return oldWordBankList.size
    }

    override fun getNewListSize(): Int {
        return newWordBankList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldWordBank = oldWordBankList[oldItemPosition]
        val newWordBank = newWordBankList[newItemPosition]

        return oldWordBank == newWordBank
    }
}
