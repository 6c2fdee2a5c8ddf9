package uz.usoft.waiodictionary.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /** The context with the stored language (pref `lang`). */
    fun setLocale(context: Context): Context {
        val config = localized(context, AppPreference(context).getString("lang", "en") ?: "en")
        return context.createConfigurationContext(config)
    }

    /** Switches the given context's resources, and the defaults, to [language]. */
    fun setAppLocale(context: Context, language: String) {
        val config = localized(context, language)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    private fun localized(context: Context, language: String): Configuration {
        val locale = Locale(language)
        Locale.setDefault(locale)
        return Configuration(context.resources.configuration).apply { setLocale(locale) }
    }
}
