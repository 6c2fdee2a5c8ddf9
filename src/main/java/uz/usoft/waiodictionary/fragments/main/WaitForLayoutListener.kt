/*
 * Runs an action on the first global layout pass after registration and then unregisters itself.
 */
package uz.usoft.waiodictionary.fragments.main

import android.view.View
import android.view.ViewTreeObserver

class WaitForLayoutListener(private val vto: ViewTreeObserver, private val yourAction: () -> Unit, private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if(vto.isAlive)
        {
            yourAction()
            vto.removeOnGlobalLayoutListener(this)
        }
        else
        {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
