/*
 * Hosts the registration flow. It sets up the rounded toolbar and contact labels the same way as
 * the ad screen, and reads the buyPremium flag from the launching intent. A NavController from
 * nav_host_register is wired into the action bar, and a destination listener swaps a custom
 * toolbar title between the register step and the code-verification step. Up and Back go through
 * onOptionsItemSelected and onSupportNavigateUp.
 */
package uz.usoft.waiodictionary.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class RegisterActivity : BaseActivity() {
    private val mainViewModel: MainViewModel by viewModel()
    private lateinit var pref: AppPreference
    /**
     * Set from the "buyPremium" intent extra in onCreate; it is false when the extra is absent.
     */
    var buyPremium = false
    lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        pref = AppPreference(this)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbarRegister))

        val toolbarBackground = findViewById<MaterialToolbar>(R.id.toolbarRegister).background as MaterialShapeDrawable
        toolbarBackground.shapeAppearanceModel =
            toolbarBackground.shapeAppearanceModel
                .toBuilder()
                .setBottomLeftCorner(CornerFamily.ROUNDED, 30.0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 30.0f)
                .build()


        buyPremium = intent.getBooleanExtra("buyPremium", false)

        Log.d("access_token", buyPremium.toString())

        findViewById<TextView>(R.id.adTel).append(" +998 00 000 00 00")
        findViewById<TextView>(R.id.adTg).append(" @example_ads")


        findViewById<TextView>(R.id.adTel).setOnClickListener() {

            makePhoneCall("+998 00 000 00 00")
        }



        // The default title is hidden because the toolbar_title_txt_reg view, filled by the
        // destination listener below, shows the title instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Must be assigned here because onSupportNavigateUp reads this lateinit field;
        // findNavController throws if nav_host_register has no NavController attached.
        navController =
            Navigation.findNavController(this, R.id.nav_host_register)

        // An empty builder marks no destination as top level, so the action bar shows an Up arrow
        // on every destination.
        val appBarConfig = AppBarConfiguration.Builder().build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig)
        // Only the two registration fragments change the title text; any other destination keeps
        // whatever title was last set.
        navController.addOnDestinationChangedListener { _, nd: NavDestination, _ ->
            when (nd.id) {
                R.id.registerFragment1 -> {
                    findViewById<TextView>(R.id.toolbar_title_txt_reg).text = getString(R.string.register)

                }
                R.id.registerFragment2 -> {
                    findViewById<TextView>(R.id.toolbar_title_txt_reg).text = getString(R.string.verify_code)

                }
            }
        }

        pref.getInt("error_code", 0)

    }

    private fun openWeb(url: String = "") {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun makePhoneCall(phone: String) {

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)

    }

    /**
     * Because this consumes the home item, AppCompat does not pass the Up arrow on to
     * onSupportNavigateUp, so the arrow acts as a back press instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp fails at the graph's start destination, and the call then falls back to the
        // default Up handling.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
