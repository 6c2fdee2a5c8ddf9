/*
 * Single callback that hands its receiver the DialogFragment whose subscribe action fired.
 */
package uz.usoft.waiodictionary.dialogs

import androidx.fragment.app.DialogFragment

interface SubscribeDialogInterface {
    fun onSubscribeClicked(dialog: DialogFragment)
}
