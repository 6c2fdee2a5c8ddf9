/*
 * Resolves the screen's MainViewModel through Koin when called. Each invoke passes the stored
 * qualifier, state, owner and parameter suppliers to getViewModel for the MainViewModel class. The
 * owner is given as a function, such as FragmentViewModelOwnerProvider, so it is only evaluated
 * when the model is requested.
 */
package uz.usoft.waiodictionary.fragments.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class MainViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<MainViewModel> {
    override fun invoke(): MainViewModel =
        fragment.getViewModel(
            qualifier,
            state,
            owner,
            MainViewModel::class,
            parameters
        )
}
