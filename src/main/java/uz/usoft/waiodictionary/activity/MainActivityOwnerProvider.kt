/*
 * Supplies Koin with a ViewModelOwner that uses the one activity as both the view-model store
 * owner and the saved-state registry owner.
 */
package uz.usoft.waiodictionary.activity

import androidx.activity.ComponentActivity

import org.koin.androidx.viewmodel.ViewModelOwner

class MainActivityOwnerProvider(private val activity: ComponentActivity) :
    Function0<ViewModelOwner> {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(activity, activity)
    }
}
