package uz.usoft.waiodictionary

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import uz.usoft.waiodictionary.di.appModule
import uz.usoft.waiodictionary.di.networkModule
import uz.usoft.waiodictionary.di.viewModelsModule

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin's context is global: a second Application in the same process (as under
        // Robolectric) replaces the first one's.
        if (GlobalContext.getOrNull() != null) stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule, networkModule, viewModelsModule)
        }
    }

    companion object {
        /** 1 subscribed, -1 not subscribed or expired, 0 not registered. */
        @JvmField
        var profileState = -1

        @JvmStatic
        fun getProfileState() = profileState

        @JvmStatic
        fun setProfileState(state: Int) {
            profileState = state
        }
    }
}
