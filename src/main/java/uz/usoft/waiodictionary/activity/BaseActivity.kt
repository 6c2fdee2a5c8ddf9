/*
 * Gives every screen that extends it the same locale and theme setup. The context is wrapped by
 * LocaleHelper before it is attached, and that wrapped configuration is reapplied in place of any
 * override. onCreate then sets the app-wide night mode from the stored "pref_theme" string.
 */
package uz.usoft.waiodictionary.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.LocaleHelper

open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // The non-null assertion throws if a null context is passed in.
        super.attachBaseContext(LocaleHelper.setLocale(newBase!!))
    }

    // Keeps the configuration of the localized base context instead of the given one
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        super.applyOverrideConfiguration(baseContext.resources.configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = AppPreference(this)
        // Only the exact string "default" keeps day mode; any other stored value switches the
        // whole app to night mode.
        if (pref.getString("pref_theme", "default") == "default")
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }


}
