/*
 * Base fragment with two helpers: one forwards error codes to a hosting MainActivity, the other
 * navigates only when the action fits the current screen.
 */
package uz.usoft.waiodictionary.fragments.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import uz.usoft.waiodictionary.activity.MainActivity

open class BaseFragment : Fragment() {
    /**
     * Does nothing when another activity hosts the fragment, so the code is dropped; null is
     * passed on unchanged.
     */
    fun handleErrorCode(it: Int?) {
        if (activity is MainActivity) {
            (activity as MainActivity).handleErrorCode(it)
        }
    }

    // Navigates only when the current destination knows the action; returns null otherwise
    fun navigate(destination: NavDirections): Unit? {
        val nc = findNavController()
        // NavController.navigate throws for an action the current destination does not define, so
        // this check skips the call instead.
        return if (nc.currentDestination?.getAction(destination.actionId) != null) {
            nc.navigate(destination)
        } else null
    }
}
