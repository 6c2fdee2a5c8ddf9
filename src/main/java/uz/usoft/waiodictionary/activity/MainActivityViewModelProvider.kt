/*
 * Resolves MainViewModel for an activity through Koin's getViewModel. Each invoke passes on the
 * stored qualifier, state supplier, owner supplier and parameter supplier, and a
 * MainActivityOwnerProvider fits the owner argument. Because it is a Function0, it can serve as
 * the initializer of a lazy property.
 */
package uz.usoft.waiodictionary.activity

import android.os.Bundle

import androidx.activity.ComponentActivity

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import uz.usoft.waiodictionary.viewmodels.MainViewModel

class MainActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<MainViewModel> {

    override fun invoke(): MainViewModel {
        return activity.getViewModel(
            qualifier, state, owner, MainViewModel::class, parameters
        )
    }
}
