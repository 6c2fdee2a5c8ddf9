package uz.usoft.waiodictionary.utils

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavOptions

object NavigationUIHelper {

    /**
     * Navigates to the destination whose id is the item's id, with the builder's animations.
     * Returns false, and stays, for an id that is no destination of the graph.
     */
    fun onNavDestinationSelected(item: MenuItem, navController: NavController, options: NavOptions.Builder): Boolean {
        return try {
            navController.navigate(item.itemId, null, options.build())
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
