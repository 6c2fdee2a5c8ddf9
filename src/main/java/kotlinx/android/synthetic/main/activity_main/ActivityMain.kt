// Written by hand in place of the view accessors that the kotlin-android-extensions plugin
// generated for layout activity_main; this build has no such plugin.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import uz.usoft.waiodictionary.R

val Activity.toolbar_main: MaterialToolbar get() = findViewById(R.id.toolbar_main)
val Activity.drawer: DrawerLayout get() = findViewById(R.id.drawer)
val Activity.nav_view: NavigationView get() = findViewById(R.id.nav_view)
val Activity.search: ImageView get() = findViewById(R.id.search)
val Activity.centerToast: View get() = findViewById(R.id.centerToast)
val Activity.ad_banner_bottom: AdView get() = findViewById(R.id.ad_banner_bottom)
