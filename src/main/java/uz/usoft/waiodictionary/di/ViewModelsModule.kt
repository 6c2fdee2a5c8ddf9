/*
 * Koin module that provides MainViewModel, resolving its one constructor dependency by type from
 * other modules.
 */
package uz.usoft.waiodictionary.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import uz.usoft.waiodictionary.viewmodels.MainViewModel

val viewModelsModule = module {

    viewModel{
        MainViewModel(get())
    }

}
