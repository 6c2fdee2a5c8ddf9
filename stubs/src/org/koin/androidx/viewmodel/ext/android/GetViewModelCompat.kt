// Stand-in addition to Koin 3.1.6 (org.koin.androidx.viewmodel.ext.android): the 5-argument
// getViewModel(qualifier, state, owner, clazz, parameters) the app calls on an Activity or Fragment, which no
// served Koin has. It resolves through Koin 3.1.6's own ViewModelParameter and pickFactory, keyed as Koin's
// (internal) resolveInstance keys it.
package org.koin.androidx.viewmodel.ext.android

import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

@OptIn(KoinInternalApi::class)
fun <T : ViewModel> ComponentCallbacks.getViewModel(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: (() -> ParametersHolder)?
): T {
    val o = owner()
    val p = ViewModelParameter(clazz, qualifier, state, parameters, o.storeOwner, o.stateRegistry)
    val provider = ViewModelProvider(o.storeOwner, getKoinScope().pickFactory(p))
    return if (qualifier != null) provider.get(qualifier.toString(), clazz.java) else provider.get(clazz.java)
}
