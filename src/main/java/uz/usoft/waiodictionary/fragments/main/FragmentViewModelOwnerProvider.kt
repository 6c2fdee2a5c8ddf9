/*
 * Builds a Koin ViewModelOwner from the wrapped fragment, which serves as both its store owner and
 * its saved-state owner.
 */
package uz.usoft.waiodictionary.fragments.main

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentViewModelOwnerProvider(private val fragment: Fragment) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            fragment,
            fragment
        )
}
