/*
 * Shows the contact details for buying advertising. It inflates buy_ad_register and installs its
 * toolbar as the action bar, with rounded bottom corners and a back arrow. It appends a phone
 * number and a handle to two labels, and tapping the number opens the dialer. The Up arrow is
 * handled in onOptionsItemSelected as a back press.
 */
package uz.usoft.waiodictionary.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.navigation.NavController

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class BuyAdActivity : BaseActivity() {

    private val mainViewModel: MainViewModel by viewModel()
    private lateinit var pref: AppPreference

    lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_ad_register)
        pref = AppPreference(this)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbarRegister))

        // The cast requires the toolbar background to be a MaterialShapeDrawable; any other
        // drawable throws ClassCastException.
        val toolbarBackground = findViewById<MaterialToolbar>(R.id.toolbarRegister).background as MaterialShapeDrawable
        // The shape model is built through a builder, so a rebuilt copy with 30-pixel rounded
        // bottom corners replaces it.
        toolbarBackground.shapeAppearanceModel =
            toolbarBackground.shapeAppearanceModel
                .toBuilder()
                .setBottomLeftCorner(CornerFamily.ROUNDED, 30.0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 30.0f)
                .build()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // append keeps the label's existing text from the layout and adds the value after it.
        findViewById<TextView>(R.id.adTel).append(" +998 00 000 00 00")
        findViewById<TextView>(R.id.adTg).append(" @example_ads")

        findViewById<TextView>(R.id.adTel).setOnClickListener() {
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            makePhoneCall("+998 00 000 00 00")
        }



        supportActionBar?.setDisplayShowTitleEnabled(false)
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
     * Returning true for the home item stops AppCompat from routing the Up arrow on to
     * onSupportNavigateUp, so the arrow acts as a back press.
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
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
