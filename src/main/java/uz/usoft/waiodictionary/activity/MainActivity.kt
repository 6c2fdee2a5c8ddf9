/*
 * Hosts the app's navigation graph and wraps it with a toolbar, a side drawer, a tab bar using
 * positions 0 to 4, a collapsible search view, ads and account state. onCreate wires the views,
 * builds the drawer and tab listeners, then applies the stored token and the reminder alarm. The
 * options menu is created afterwards and supplies the search view that the tab, drawer and
 * destination handlers reach through searchItem and searchAutoComplete. Each destination change
 * sets the toolbar title and search visibility. The "mode" preference (1 or 0) and
 * SearchTextViewModel carry the translation direction and the query to fragments. Subscription
 * state flows through onProfileStateChanged into ads and drawer items, and a confirmed
 * subscription can start a file-by-file word download that chains itself through a saved index and
 * database insert notifications.
 */
package uz.usoft.waiodictionary.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI.navigateUp
import androidx.navigation.ui.NavigationUI.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_main.*
import org.joda.time.DateTime
import org.joda.time.Interval
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.App
import uz.usoft.waiodictionary.api.serverUrl
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.fragments.bottom.SearchFragmentArgs
import uz.usoft.waiodictionary.fragments.bottom.catalogue.CatalogueFragment_2Args
import uz.usoft.waiodictionary.fragments.bottom.catalogue.CatalogueFragment_3Args
import uz.usoft.waiodictionary.fragments.bottom.catalogue.SpeakingFinalFragmentArgs
import uz.usoft.waiodictionary.fragments.bottom.catalogue.SpeakingSubCategoryArgs
import uz.usoft.waiodictionary.fragments.main.WordFragment
import uz.usoft.waiodictionary.fragments.main.WordFragmentArgs
import uz.usoft.waiodictionary.fragments.side.SettingsFragment
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.dto.WordDto
import uz.usoft.waiodictionary.models.WordsFileResponse
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.isNetworkAvailable
import uz.usoft.waiodictionary.notification.AlarmReceiver
import uz.usoft.waiodictionary.notification.AlarmService
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.CircleAnimationUtil
import uz.usoft.waiodictionary.utils.NavigationUIHelper
import uz.usoft.waiodictionary.utils.PrefManager
import uz.usoft.waiodictionary.utils.readFile
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.SearchTextViewModel
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel
import java.io.File
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Locale

/**
 * The two implemented interfaces supply the overridden setLink, oOnLangChange, setWord and
 * animateWord callbacks, through which fragments update the toolbar, the search direction and the
 * word bank.
 */
class MainActivity : BaseActivity(), WordFragment.SetLinkClicked, SettingsFragment.OnChangeLangListener {
    /**
     * Positions 0 to 4 are home, word bank, search, catalogue and the translation-mode toggle; the
     * children of tabStrip use the same indexes.
     */
    lateinit var tabLayout: TabLayout
    /**
     * Written in onTabUnselected; after the mode tab (4) fires, this tab is selected again so the
     * bar keeps marking the screen that is actually shown.
     */
    private var lastSelectedTab: Int = 0
    private lateinit var searchTextViewModel : SearchTextViewModel
    lateinit var navigationTitles: Array<String>
    lateinit var toolbarText: TextView
    lateinit var navController: NavController
    /**
     * True only while the listener reselects lastSelectedTab after the mode tab. The nested
     * onTabSelected sees the flag, skips animation and navigation, and then resets it to false
     * because that tab isn't position 4. Example: on search (2), tapping tab 4 first unselects 2
     * (lastSelectedTab = 2), then flips the mode, sets this flag and reselects tab 2 without
     * navigating. The nested unselect of tab 4 leaves lastSelectedTab at 4 until the next real tab
     * change.
     */
    private var inActiveTab: Boolean = false
    /**
     * Set by the first back press on mainFragment and cleared by a Handler 2000 ms later; a second
     * press inside that window leaves the activity.
     */
    var doubleBackToExitPressedOnce: Boolean = false
    private lateinit var wordBankViewModel: WordBankViewModel
    /**
     * Drawer items switched by onProfileStateChanged: state 0 shows only the subscription item,
     * states -1 and 1 show only the profile item.
     */
    private var profileMenuItem: MenuItem? = null
    private var subscribtionMenuItem: MenuItem? = null

    /**
     * Toolbar action that empties the word bank. Both onCreateOptionsMenu and the destination
     * listener keep it visible only while the current destination is wordBank.
     */
    var deleteItem : MenuItem? = null
    private var searchView : SearchView? = null

     /**
      * Invoked after the toolbar search icon has opened the search field with an empty query, so a
      * catalogue screen can react to a search started there.
      */
     var onCatalogSearch: (() -> Unit)? = null

    /**
     * Replaces any earlier listener; only one callback is kept at a time.
     */
    @JvmName("onCatalogSearch")
    fun setOnCatalogSearch(listener: () -> Unit) { onCatalogSearch = listener }


    companion object{
        /**
         * Launcher for an authorization screen. It sits in the companion so it can be reached
         * without an activity reference, and every onCreate replaces it with a launcher bound to
         * the newest instance.
         */
        lateinit var openAuthActivityCustom: ActivityResultLauncher<Intent>
        const val ACCESS_TOKEN = "access_token"
    }

    var searchItem: MenuItem? = null
    /**
     * One download dialog built in onCreate. showUpdateDialog, downloadEachItem and the insert
     * observer find its views by id and switch between the progress bar and the yes/no row.
     */
    lateinit var dialog: Dialog

    private val mainViewModel: MainViewModel by viewModel()

    lateinit var drFrameLyout: FrameLayout

    /**
     * Text field inside the toolbar SearchView, assigned in onCreateOptionsMenu; before that it is
     * null and every ?. call on it does nothing.
     */
    var searchAutoComplete : SearchView.SearchAutoComplete? = null
    /**
     * First child of the TabLayout, holding one view per tab, so an animation can be started on a
     * tab by its position.
     */
    lateinit var tabStrip: LinearLayout
    /**
     * Scale animation shared by tab taps and by the word-bank badge update.
     */
    lateinit var animation :Animation

    //Ad
    lateinit var interstitialAd: InterstitialAd

    var downloadId = 0
    lateinit var alarmService: AlarmService

    /**
     * Null until createAlarm assigns it.
     */
    private var alarmMgr: AlarmManager? = null
    private lateinit var alarmIntent: PendingIntent

    private lateinit var pref:AppPreference

    /**
     * Non-empty after a word page was opened (wordFragment destination or setLink). The
     * destination listener clears it on every destination except search and word. When search is
     * shown again without a word argument, a non-empty value makes it re-push the current query.
     */
    private var latestSearchedWord = ""
    /**
     * Folder under the app's internal files directory where the downloaded word files are stored
     * as file<index>.json.
     */
    var dirFilePath:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("requestForUpdate", PrefManager.getNotFirstTime(this).toString())
        setContentView(R.layout.activity_main)

        // App gets state -1 before setupAccountState applies the stored or server state, so it
        // holds a defined state from the first line of setup.
        App.setProfileState(-1)


        pref = AppPreference(this)
        dirFilePath = File(this.filesDir, "database").path
        alarmService = AlarmService(this)
        // The layout is set once here, so later code can look up the dialog's child views by id
        // before the dialog is ever shown.
        dialog = Dialog(this).apply { setContentView(R.layout.download_dialog) }


        val transaction = supportFragmentManager.beginTransaction()

        transaction.setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.pop_enter,
            R.anim.pop_exit
        )


        // Activity-result launchers have to be registered before the activity is started, which is
        // why this happens in onCreate.
        openAuthActivityCustom =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    // On success the current destination is popped and profileFragment opens with
                    // buyPremium from the result. The value is false when the extra is missing,
                    // and null in the bundle when no result intent came back.
                    Activity.RESULT_OK -> {
                        // There are no request codes
                        val data: Intent? = result.data

                        Log.d(ACCESS_TOKEN, "access_token received : ${data?.hasExtra(ACCESS_TOKEN)}")
                        data?.getBooleanExtra("buyPremium", false).toString()
                        navController.popBackStack()
                        navController.navigate(R.id.profileFragment,
                            bundleOf("buyPremium" to data?.getBooleanExtra("buyPremium", false))
                        )
                    }
                    // A cancelled result only logs; navigation stays where it was.
                    Activity.RESULT_CANCELED -> {
                        val data: Intent? = result.data

                        Log.d(ACCESS_TOKEN, " canceled access_token received : ${data?.hasExtra(ACCESS_TOKEN)}")
                    }
                }
            }

        wordBankViewModel = ViewModelProvider(this).get(WordBankViewModel::class.java)


        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar_main)
        toolbarText = toolbar.findViewById(R.id.toolbar_title_txt)
        setSupportActionBar(toolbar_main)

        // The cast needs the toolbar background to be a MaterialShapeDrawable. Its two bottom
        // corners get corner family 0 (rounded) with a 30-pixel size, while the top corners stay
        // as they were.
        val myMaterialShapeDrawable = toolbar.background as MaterialShapeDrawable
        myMaterialShapeDrawable.shapeAppearanceModel =
            myMaterialShapeDrawable.shapeAppearanceModel.toBuilder()
                .setBottomLeftCorner(0, 30F)
                .setBottomRightCorner(0, 30F)
                .build()
        // The title is shown through toolbarText, not through the action bar's own title.
        supportActionBar?.setDisplayShowTitleEnabled(false)


        drFrameLyout = findViewById(R.id.drawer_layout)
        tabLayout = findViewById(R.id.tabLayout)
        // Assumes the TabLayout's first child is a LinearLayout; tabStrip.getChildAt(n) is then
        // the view of tab n.
        tabStrip = tabLayout.getChildAt(0) as LinearLayout
        animation = AnimationUtils.loadAnimation(applicationContext, R.anim.scale)
        navController = Navigation.findNavController(this, R.id.nav_main)
        searchTextViewModel = ViewModelProvider(this).get(SearchTextViewModel::class.java)
        wordBankViewModel = ViewModelProvider(this).get(WordBankViewModel::class.java)
        // Order matters. setupDrawer fills navigationTitles, which the title line below reads, and
        // registers the destination listener before any navigation requested by intent extras.
        setupSideNavigationMenu(navController)
        setupActionBar(navController)
        setupDrawer()
        setupTablayout()

        // With reminderExtra, setupDrawer has already navigated to wordBank and the listener set
        // that title, so the home title must not overwrite it.
        if (!intent.hasExtra("reminderExtra")) toolbarText.text = navigationTitles[0]

        setupAccountState()

        showIntroduction()

        // The search icon is shown only on catalogueFragment_2 and speakingSubCategory, because
        // the destination listener hides it on every change. Tapping it expands the search view,
        // clears the text and pushes the empty query to both the word search and the catalogue
        // search before calling onCatalogSearch.
        search.setOnClickListener {

                searchViewIconify(false)
                // searchItem comes from onCreateOptionsMenu, so this click needs the menu to
                // exist.
                searchItem!!.isVisible = true
                toolbarText.visibility = View.GONE
                latestSearchedWord = ""

                searchAutoComplete?.setText("")
                searchTextViewModel.setData(searchAutoComplete?.text.toString())
                searchTextViewModel.setCatalogueSearch(searchAutoComplete?.text.toString())
                onCatalogSearch?.invoke()
        }


        setupAlarm()



    // A "fragment" extra opens settings. The extra is then removed so later reads of this intent
    // don't navigate again.
    if(intent.hasExtra("fragment")){
        navController.navigate(R.id.settingsFragment)
        intent.removeExtra("fragment")
       }

    }

    /**
     * Passing the drawer makes the up button open it on top-level destinations and go back one
     * step on deeper ones.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navigateUp(navController, drawer) || super.onSupportNavigateUp()
    }


    /**
     * Called from onProfileStateChanged for states -1 and 0. It starts the ads SDK with muted
     * audio, loads the bottom banner and prepares the interstitial.
     */
    private fun setupAds(){
        MobileAds.initialize(this)
        MobileAds.setAppMuted(true)
        ad_banner_bottom.loadAd(AdRequest.Builder().build())
        initInterstitialAd()
    }

    /**
     * The interstitial is created with the unit id from resources and starts loading at once, so
     * it can be shown on the first request.
     */
    private fun initInterstitialAd(){
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        loadInterstitialAd()
    }

     /**
      * State 1 never shows an interstitial. A loaded ad is shown and reloaded when closed, so the
      * next one is ready. While an ad is loading, it is shown as soon as loading finishes.
      * Otherwise a load is started and the method calls itself, repeating until isLoaded or
      * isLoading reports true. Every call that reaches a branch replaces the ad listener.
      */
     fun requestInterstitialAd() {

        if(App.getProfileState() == 1){
           return
        }
        if (interstitialAd.isLoaded) {
            interstitialAd.show()
            interstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    loadInterstitialAd()
                }
            }
        } else if(interstitialAd.isLoading){
            interstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    interstitialAd.show()
                }
                override fun onAdClosed() {
                    super.onAdClosed()
                }
            }
        } else{
            loadInterstitialAd()
            requestInterstitialAd()
        }
    }

     fun loadInterstitialAd(){
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    /**
     * The banner only changes visibility here; the banner request is made in setupAds.
     */
    fun showBottomBanner(){
        ad_banner_bottom.visibility = View.VISIBLE
    }

    fun hideBottomBanner(){
        ad_banner_bottom.visibility = View.GONE
    }


    /**
     * Drawer items are matched to graph destinations by id, so tapping an item navigates to the
     * destination with the same id.
     */
    private fun setupSideNavigationMenu(navController: NavController) {
        findViewById<NavigationView>(R.id.nav_view)?.let { navigationView ->
            navigationView.setupWithNavController(navController)
        }
    }

    private fun setupActionBar(navController: NavController) {

        setupActionBarWithNavController(this, navController, drawer)
    }

    /**
     * The open drawer is closed first. On mainFragment, two presses within 2000 ms are needed to
     * leave. Every other destination uses the default back handling.
     */
    override fun onBackPressed() {
        when{
            drawer.isDrawerOpen(GravityCompat.START) -> {
                drawer.closeDrawers()
            }
            navController.currentDestination?.id ==R.id.mainFragment -> {

                if(doubleBackToExitPressedOnce){
                    super.onBackPressed()
                    return
                }

                doubleBackToExitPressedOnce = true
                Toast.makeText(this, getString(R.string.double_tap), Toast.LENGTH_SHORT).show()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
            else -> super.onBackPressed()
        }

    }

    /**
     * Reloads navigationTitles and the drawer item titles from resources, which is why
     * oOnLangChange calls it again after a language change. Indexes used by the listener: 0 home
     * and fallback, 1 profile, 2 subscription and payment screens, 3 settings, 4 abbreviations, 5
     * about, 7 wordBank, 8 catalogueFragment_1, 9 exerciseFragment and finishTestFragment.
     */
    private fun setupDrawer(){

        navigationTitles = resources.getStringArray(R.array.navigation_titles)

        profileMenuItem = nav_view.menu.findItem(R.id.profileFragment)
        profileMenuItem?.title = getString(R.string.profile)
        subscribtionMenuItem = nav_view.menu.findItem(R.id.subscribeFragment_action)
        subscribtionMenuItem?.title = getString(R.string.subscribe)

        nav_view.menu.findItem(R.id.settingsFragment).title = getString(R.string.settings)

        nav_view.menu.findItem(R.id.buyAdFragment_action).title = getString(R.string.place_ad)
        nav_view.menu.findItem(R.id.abbreviationsFragment).title = getString(R.string.abbrevations)
        nav_view.menu.findItem(R.id.aboutFragment).title = getString(R.string.about)
        nav_view.menu.findItem(R.id.rateApp).title = getString(R.string.rate_app)
        nav_view.menu.findItem(R.id.shareApp).title = getString(R.string.share_app)

        // Each drawer choice is handled in its own branch, then a common tail hides search, shows
        // the title, closes the keyboard and the drawer, and returns true so the item is shown as
        // selected. The options give single-top launches with the same slide animations the
        // fragments use.
        nav_view.setNavigationItemSelectedListener { item ->
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(R.anim.enter)
                .setExitAnim(R.anim.exit)
                .setPopEnterAnim(R.anim.pop_enter)
                .setPopExitAnim(R.anim.pop_exit)

            // The store app is opened through the market scheme. If no app handles it,
            // ActivityNotFoundException falls back to the store's web page.
            if(item.itemId == R.id.rateApp) {
                try {
                    startActivity(
                        Intent(
                            ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }else if(item.itemId == R.id.shareApp){
                // Plain-text share with the app name as subject and the subtitle plus the app link
                // as body, offered through a chooser.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "\n${getString(R.string.share_app_subtitle)}\n\n${getString(R.string.app_link)}"
                    )
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_how_to_send)))
            } else if(item.itemId == R.id.subscribeFragment_action) {
                // Navigates to nav_buyPremium, then also lets the helper navigate for the selected
                // item.
                navController.navigate(R.id.nav_buyPremium)
                NavigationUIHelper.onNavDestinationSelected(item, navController, options)

            } else if(item.itemId == R.id.buyAdFragment_action) {
                startActivity(Intent(this, BuyAdActivity::class.java))

            } else if(item.itemId == R.id.profileFragment) {
                // When online, the profile opens only after a subscription fetch. Success first
                // applies any error code and then opens it, GenericError opens it anyway, and
                // Error clears token and phone, sets error_code 2 and switches to state 0 without
                // opening the profile. When offline it opens directly.
                if(isNetworkAvailable(this)){
                    mainViewModel.subscribeGet()
                    mainViewModel.subscribeGet.observe(this, {

                        it.getContentIfNotHandled()?.let { resource ->
                            when (resource) {
                                is Resource.Success -> {
                                    if(!resource.data.status){
                                        this.handleErrorCode(resource.data.error)
                                    }
                                    Log.i("asljdbvsdb", "menu1")

                                    NavigationUIHelper.onNavDestinationSelected(item, navController, options)
                                }
                                is Resource.Loading -> {
                                }
                                is Resource.GenericError -> {
                                    Log.i("asljdbvsdb", "menu2")
                                    NavigationUIHelper.onNavDestinationSelected(item, navController, options)
                                }
                                is Resource.Error -> {
                                    Log.i("asljdbvsdb", "menu3")
                                    pref.putString("token", "")
                                    pref.putString("phone", "")
                                    pref.putInt("error_code", 2)
                                    onProfileStateChanged(0)
                                }
                            }
                        }
                    })
                } else{
                    // Without a network the profile opens from locally stored state only.
                    NavigationUIHelper.onNavDestinationSelected(item, navController, options)
                }
            }
            else{
                Log.i("asljdbvsdb", "other")
                NavigationUIHelper.onNavDestinationSelected(item, navController, options)
            }
            searchItem?.isVisible = false
            toolbarText.visibility = View.VISIBLE
            closeKeyboard()
            drawer.closeDrawer(GravityCompat.START)
            true
        }

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.home_nav)
        // Tapping the drawer header only closes the drawer.
        nav_view.getHeaderView(0).setOnClickListener {
            drawer.closeDrawers()
        }

        // Runs on every destination change. The catalogue search icon is hidden first, and only
        // two catalogue destinations show it again. Each branch picks the toolbar title, and
        // several also set the search item, the keyboard and the up button.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->

            this.findViewById<ImageView>(R.id.search).visibility = View.GONE

            when(destination.id) {
                // Home returns the toolbar to its root look: home title, hidden search, closed
                // keyboard and the home-nav indicator.
                R.id.mainFragment -> {
                    toolbarText.text = navigationTitles[0]
                    searchItem?.isVisible = false
                    toolbarText.visibility = View.VISIBLE
                    closeKeyboard()
                    // Only a move of the highlight: reselecting tab 0 would navigate here again.
                    if (tabLayout.selectedTabPosition != 0) tabLayout.selectTab(tabLayout.getTabAt(0))
                    supportActionBar?.setHomeButtonEnabled(true)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.home_nav)
                }
                R.id.wordBank -> {
                    toolbarText.text = navigationTitles[7]
                }
                R.id.exerciseFragment ->{
                    toolbarText.text = navigationTitles[9]
                }
                R.id.finishTestFragment ->{
                    toolbarText.text = navigationTitles[9]
                }

                R.id.abbreviationsFragment -> {
                    toolbarText.text = navigationTitles[4]


                }


                R.id.profileFragment -> {
                    Log.i("asljdbvsdb", "profile")
                    toolbarText.text = navigationTitles[1]
                }

                R.id.paymentFragment -> {
                    toolbarText.text = navigationTitles[2]
                }

                R.id.paymentStatusMFragment -> {
                    toolbarText.text = navigationTitles[2]
                }

                R.id.catalogueFragment_1 -> {
                    toolbarText.text = navigationTitles[8]
                }

                // The title comes from the catName argument; without arguments the previous title
                // stays and the search icon stays hidden.
                R.id.catalogueFragment_2 -> {
                    arguments?.let {
                        toolbarText.text = CatalogueFragment_2Args.fromBundle(it).catName
                        this.findViewById<ImageView>(R.id.search).visibility = View.VISIBLE
                    }

                }


                // The subcategory name becomes the title, and the search icon is offered here as
                // well as on catalogueFragment_2.
                R.id.speakingSubCategory -> {
                    arguments?.let {
                        toolbarText.text = SpeakingSubCategoryArgs.fromBundle(it).subCatName
                        this.findViewById<ImageView>(R.id.search).visibility = View.VISIBLE
                        toolbarText.visibility = View.VISIBLE
                        searchItem?.isVisible = false
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                }

                // The title comes from catTitle; the search item is hidden and the up arrow shown.
                R.id.catalogueFragment_3 -> {
                    arguments?.let {
                        toolbarText.text = CatalogueFragment_3Args.fromBundle(it).catTitle
                        toolbarText.visibility = View.VISIBLE
                        searchItem?.isVisible = false
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                }

                R.id.speakingFinalFragment -> {
                    arguments?.let {
                        toolbarText.text = SpeakingFinalFragmentArgs.fromBundle(it).title

                    }
                }

                R.id.aboutFragment -> {
                    toolbarText.text = navigationTitles[5]

                }

                R.id.settingsFragment -> {
                    toolbarText.text = navigationTitles[3]
                }

                R.id.subscribeFragment -> {
                    toolbarText.text = navigationTitles[2]
                }

                // Search keeps the query field open and hides the title. A non-blank word argument
                // forces mode 1 with the same rotation and icon change as the mode tab, then
                // focuses, fills and pushes the word. Without one, a non-empty latestSearchedWord
                // (recorded by a word page or setLink) makes it re-push the current text.
                R.id.searchFragment -> {
                    searchViewIconify(false)
                    searchItem?.isVisible = true
                    toolbarText.text = navigationTitles[0]
                    toolbarText.visibility = View.GONE

                    arguments?.let {
                        val word = SearchFragmentArgs.fromBundle(it).word
                        if(!word.isNullOrBlank()){
                            Log.i("askdjbvv", ":hey")
                            // Mode 0 is switched to 1 before the query is filled, so the pushed
                            // word is searched with isEng already true.
                            if(pref.getInt("mode" ,1) == 0)
                            {
                                tabStrip.getChildAt(4).startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.rotate))
                                tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_eng_uz)
                                pref.putInt("mode", 1);
                                searchTextViewModel.isEng.value = true
                            }
                            searchAutoComplete?.requestFocus()
                            searchAutoComplete?.setText(word)
                            searchAutoComplete?.setSelection(word.length)
                            searchTextViewModel.setData(searchAutoComplete?.text.toString())

                        } else if(latestSearchedWord!="") {
                            Log.i("askdjbvv", ":pey")
                            searchAutoComplete?.requestFocus()
                            // Setting the field to its own text with the cursor at its end shows
                            // the previous query unchanged while it is pushed again.
                            searchAutoComplete?.setText(searchAutoComplete?.text.toString())
                            searchAutoComplete?.setSelection(searchAutoComplete?.text.toString().length)
                            searchTextViewModel.setData(searchAutoComplete?.text.toString())
                        }

                    }

                    // Clearing the bundle stops the same word from being applied again if this
                    // bundle reaches the listener later.
                    arguments?.clear()
                }

                // Records the opened word in the current direction's language: wordName in mode 1,
                // wordUz otherwise. The search branch only checks whether this value is non-empty.
                R.id.wordFragment -> {

                    arguments?.let {

                        toolbarText.visibility = View.VISIBLE
                        if(pref.getInt("mode", 1) == 1)
                        {
                            latestSearchedWord = WordFragmentArgs.fromBundle(it).wordName
                        }else{
                            latestSearchedWord = WordFragmentArgs.fromBundle(it).wordUz
                        }

                        searchItem?.isVisible = false
                        closeKeyboard()
                    }

                }

                else -> {
                    // Any destination without its own branch gets the home title.
                    toolbarText.text = navigationTitles[0]
                }
            }

            // Leaving the search/word pair drops the marker, so a later visit to search starts
            // without re-pushing the old query.
            if(destination.id != R.id.searchFragment && destination.id != R.id.wordFragment){
                latestSearchedWord = ""
            }

            // Runs after the branch for every destination, so the delete action tracks wordBank
            // even for destinations without a branch.
            deleteItem?.isVisible = destination.id == R.id.wordBank

        }

        // Runs after the listener is registered, so the word bank opened by a reminder gets its
        // title from the listener.
        if(intent.hasExtra("reminderExtra")){
            navController.navigate(R.id.wordBank)
        }

    }



    /**
     * Runs after onCreate. From here on searchItem, searchView and searchAutoComplete are set for
     * the tab, drawer and destination handlers.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        deleteItem = menu?.findItem(R.id.deleteBankAll)
        deleteItem?.isVisible = navController.currentDestination?.id == R.id.wordBank
        searchItem = menu?.findItem(R.id.search_toolbar)
        // The search menu item must carry a SearchView action view, otherwise this cast throws.
        searchView = searchItem?.actionView as SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean = false

            // Each text change posts its own 1000 ms delayed push to both search channels. The
            // push reads the field as it is when the delay ends, and earlier posts are not
            // removed. Typing "cat" quickly gives three pushes that all read "cat". Returning true
            // marks the change as handled.
            override fun onQueryTextChange(newText: String?): Boolean {
                val handler = Handler()
                handler.postDelayed({ searchTextViewModel.setData(searchAutoComplete?.text.toString())
                    searchTextViewModel.setCatalogueSearch(searchAutoComplete?.text.toString())
                }, 1000)
                return true
            }

        })
        // Lifts the width limit so the expanded search fills the toolbar.
        searchView?.maxWidth = Int.MAX_VALUE
        searchAutoComplete = searchView?.findViewById(R.id.search_src_text)
        searchAutoComplete?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search_main, 0, 0, 0)
        // 8 dp between the search icon and the text, converted with pxFromDp and truncated to
        // whole pixels.
        searchAutoComplete?.compoundDrawablePadding = pxFromDp(this, 8f).toInt()
        searchAutoComplete?.setHintTextColor(ContextCompat.getColor(this, R.color.query_hint_color))
        searchAutoComplete?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        // On expanding: 20 dp side padding, no up arrow and no title, so the field has the toolbar
        // to itself.
        searchView?.setOnSearchClickListener { view -> searchView?.setPadding(pxFromDp(this, 20f).toInt(), 0,pxFromDp(this, 20f).toInt(), 0)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)

            toolbarText.visibility = View.GONE

        }
        // Focus changes are published through SearchTextViewModel so fragments can follow them.
        searchAutoComplete?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            Log.i("ashjdvjdsbvsdv", ":$hasFocus")
            searchTextViewModel.setHasFocus(hasFocus)
        }



        // The keyboard is always closed, but the toolbar is restored only when the query is empty.
        // An empty close on searchFragment while tab 2 is selected also navigates up. Returning
        // true tells the search view the close was handled here.
        searchView?.setOnCloseListener {
            Log.i("sjdghwrg", ":" + tabLayout.selectedTabPosition)
            closeKeyboard()
            if (searchAutoComplete?.text?.length == 0 && navController.currentDestination != null) {

                toolbarText.visibility = View.VISIBLE
                searchItem?.isVisible = false
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                if( navController.currentDestination!!.id == R.id.searchFragment  && tabLayout.selectedTabPosition==2){
                    navController.navigateUp()
                    Log.i("kwjebweg", ":search")
                }
            }
            true

        }

        // Hides the tab bar while the soft keyboard takes more than 15% of the screen
        drawer.viewTreeObserver.addOnGlobalLayoutListener {
            // Worked example: root height 2000 px and visible bottom 1200 give a keypad of 800 px,
            // more than 300, so the bar is hidden. A bottom of 1900 gives 100 px, and the bar
            // shows.
            val r = Rect()
            drawer.getWindowVisibleDisplayFrame(r)
            val screenHeight = drawer.rootView.height
            val keypadHeight = screenHeight - r.bottom
            val isOpen = keypadHeight > screenHeight * 0.15
            Log.i("ashkdvbsdb", "cxgferh")
            tabLayout.visibility = if(isOpen) View.GONE else View.VISIBLE
        }
        return true
    }


    /**
     * Runs while the "intro" preference is true, which is the default. It dims the screen, shows
     * centerToast and walks six targets: tabs 0 to 4, then centerToast. Finishing the sequence
     * removes the dim, hides centerToast and stores intro false so the tour doesn't start again.
     * The step and cancel callbacks do nothing.
     */
    private fun showIntroduction() {
        if (pref.getBoolean("intro", true)) {

            drFrameLyout.foreground = ContextCompat.getDrawable(this, R.drawable.main_fg)
            centerToast.visibility = View.VISIBLE

            val targets = arrayListOf<TapTarget>(
                TapTarget.forView(tabLayout.getTabAt(0)?.view, "Home", "Bosh sahifaga qaytish"),
                TapTarget.forView(tabLayout.getTabAt(1)?.view, "Notebook", "Saqlangan so\u2019zlarni ko\u2019rish va ular ustida mashq qilish"),
                TapTarget.forView(tabLayout.getTabAt(2)?.view, "Search", "So\u2019z va iboralar qidiruvi"),
                TapTarget.forView(tabLayout.getTabAt(3)?.view, "Catalogue", "So\u2019zlarga oid grammatik va amaliy foydalanish qonun qoidalari ro\u2019yxati"),
                TapTarget.forView(tabLayout.getTabAt(4)?.view, "Translation mode", "Tilni (Inglizcha-O\u2019zbekcha yoki O\u2019zbekcha-Inglizchaga) almashtirish"),
                TapTarget.forView(centerToast, "Endi hamma so\u2019zlar kaftingizda!", "")
            )
            // The same styling is applied to each target; the builder calls change the target in
            // place, so their return values are not kept.
            targets.forEach { tapTarget ->
                    tapTarget.outerCircleColor(R.color.colorPrimary)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(20)
                        .titleTextColor(R.color.white)
                        .descriptionTextSize(15)
                        .descriptionTextColor(R.color.white)
                        .textColor(R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(false)
                        .targetRadius(50)
                }
            val sequence = TapTargetSequence(this)
            sequence.targets(targets)
                .listener(object : TapTargetSequence.Listener {

                    override fun onSequenceFinish() {
                        drFrameLyout.foreground = null
                        centerToast.visibility = View.GONE
                        pref.putBoolean("intro", false)
                    }

                    override fun onSequenceStep(tapTarget: TapTarget?, b: Boolean) {
                    }

                    override fun onSequenceCanceled(tapTarget: TapTarget?) {
                    }

                })
            sequence.start()
            // A cancelled step moves on to the next one, and taps on the outer circle count as
            // cancels, so such taps also advance the tour.
            sequence.continueOnCancel(true)
            sequence.considerOuterCircleCanceled(true)
        }
    }


    /**
     * Wires the word-bank badge, the mode icon, the tab listener and the direction observer. Tabs
     * 0 to 3 navigate; tab 4 flips the translation mode and hands the selection back.
     */
    private fun setupTablayout() {


        // The badge shows the word-bank size and is removed for an empty list; for example 3 saved
        // words show badge 3. The notebook tab pulses on every change.
        wordBankViewModel.wordBankList.observe(this, {
            if (it.isNotEmpty()) {
                tabLayout.getTabAt(1)?.orCreateBadge?.number = it.size
            } else {
                tabLayout.getTabAt(1)?.removeBadge()
            }
            tabStrip.getChildAt(1).startAnimation(animation)
        })

        // Mode 1 gets the English-to-Uzbek icon and any other value the reverse, matching the
        // stored direction at start.
        if(pref.getInt("mode" ,1) == 1)
        {
            tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_e_u_2)
        }else{
            tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_u_e_2)
        }

        // From API 23 the colour list is resolved with the theme; older versions use the lookup
        // without a theme.
        val colorStateList: ColorStateList
        colorStateList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getResources().getColorStateList(R.color.white, this.getTheme())
        } else {
            getResources().getColorStateList(R.color.white)
        }

        // Tab 4 must exist. Its icon is tinted white here, and the handlers tint it again after
        // each setIcon.
        var icon = tabLayout.getTabAt(4)!!.icon

        icon?.let {
            val wrapped = DrawableCompat.wrap(it)
            icon = wrapped
            DrawableCompat.setTintList(wrapped, colorStateList)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs 0 to 3 animate, set the search state and navigate only while inActiveTab is
            // false, so the reselect after the mode tab is silent.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.i("wkeahweg", "selected")
                when (tab?.position) {
                    0 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)

                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            // popUpTo mainFragment, not inclusive, pops everything above home, so
                            // each tab screen sits directly above home and back returns there.
                            // Single-top avoids a second copy of the same screen.
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.mainFragment, null, options)
                            toolbarText.text = navigationTitles[0]

                        }
                    }
                    1 -> {
                        Log.i("aksbwev", ":$inActiveTab")
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.wordBank, null, options)
                            toolbarText.text = navigationTitles[7]
                        }
                    }
                    // The search tab opens the query field, clears latestSearchedWord and the
                    // text, and pushes the empty query before navigating, so search starts blank.
                    2 -> {
                        if (!inActiveTab) {

                            tabStrip.getChildAt(tab.position).startAnimation(animation)

                            searchViewIconify(false)
                            searchItem!!.isVisible = true
                            toolbarText.visibility = View.GONE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            latestSearchedWord = ""
                            searchAutoComplete?.setText("")
                            searchTextViewModel.setData(searchAutoComplete?.text.toString())

                            navController.navigate(R.id.searchFragment, null, options)

                        }

                    }
                    3 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.catalogueFragment_1, null, options)
                            toolbarText.text = navigationTitles[8]
                        }
                    }

                    // Runs whatever inActiveTab is: rotate, collapse search, flip mode 0↔1, set
                    // the matching icon, then publish isEng (true for 1). The preference is
                    // written first, so the isEng observer reads the new mode.
                    4 -> {
                        tabStrip.getChildAt(tab.position).startAnimation(
                            AnimationUtils.loadAnimation(
                                applicationContext,
                                R.anim.rotate
                            )
                        )

                        searchViewIconify(true)
                        if(pref.getInt("mode" ,1) == 0)
                        {
                            tab.setIcon(R.drawable.ic_e_u_2)
                            pref.putInt("mode",1);
                            searchTextViewModel.isEng.value = true

                        }else{
                           tab.setIcon(R.drawable.ic_u_e_2)
                           pref.putInt("mode", 0);
                           searchTextViewModel.isEng.value = false
                        }
                    }
                }

                // The mode tab only toggles the language, so the previous tab is selected again
                if (tab?.position == 4) {
                    inActiveTab = true
                    tabLayout.selectTab(tabLayout.getTabAt(lastSelectedTab))
                } else {
                    inActiveTab = false
                }

                // setIcon replaces the drawable, so the current tab-4 icon is tinted again.
                icon = tabLayout.getTabAt(4)!!.icon

                icon?.let {
                    icon = DrawableCompat.wrap(it)
                    DrawableCompat.setTintList(it, colorStateList)
                }

                // Any tab choice also closes the drawer.
                drawer.closeDrawers()


            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

                // tab is assumed non-null; this position is what the mode tab hands the selection
                // back to.
                lastSelectedTab = tab!!.position

            }

            // Same branches as onTabSelected, so tapping the current tab runs its navigation and
            // reset again, and tapping tab 4 again flips the mode again.
            override fun onTabReselected(tab: TabLayout.Tab?) {

                when (tab?.position) {
                    0 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.mainFragment, null, options)
                            toolbarText.text = navigationTitles[0]

                        }
                    }
                    1 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.wordBank, null, options)
                            toolbarText.text = navigationTitles[7]
                        }
                    }
                    2 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(false)
                            searchItem!!.isVisible = true
                            toolbarText.visibility = View.GONE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            latestSearchedWord = ""
                            searchAutoComplete?.setText("")
                            searchTextViewModel.setData(searchAutoComplete?.text.toString())

                            navController.navigate(R.id.searchFragment, null, options)

                        }

                    }
                    3 -> {
                        if (!inActiveTab) {
                            tabStrip.getChildAt(tab.position).startAnimation(animation)
                            searchViewIconify(true)
                            searchItem!!.isVisible = false
                            toolbarText.visibility = View.VISIBLE
                            val options = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .setPopUpTo(R.id.mainFragment, false).build()
                            navController.navigate(R.id.catalogueFragment_1, null, options)
                            toolbarText.text = navigationTitles[8]
                        }
                    }

                    4 -> {
                        tabStrip.getChildAt(tab.position).startAnimation(
                            AnimationUtils.loadAnimation(
                                applicationContext,
                                R.anim.rotate
                            )
                        )

                        searchViewIconify(true)
                        if(pref.getInt("mode" ,1) == 0)
                        {
                            tab.setIcon(R.drawable.ic_e_u_2)
                            pref.putInt("mode",1);
                            searchTextViewModel.isEng.value = true

                        }else{
                            tab.setIcon(R.drawable.ic_u_e_2)
                            pref.putInt("mode", 0);
                            searchTextViewModel.isEng.value = false
                        }
                    }
                }

                if (tab?.position == 4) {
                    inActiveTab = true
                    tabLayout.selectTab(tabLayout.getTabAt(lastSelectedTab))
                } else {
                    inActiveTab = false
                }

                icon = tabLayout.getTabAt(4)!!.icon

                icon?.let {
                    icon = DrawableCompat.wrap(it)
                    DrawableCompat.setTintList(it, colorStateList)
                }

                drawer.closeDrawers()

            }
        })

        // Any non-null direction change sets the tab-4 icon from the stored mode, tints it, clears
        // latestSearchedWord and re-pushes the current text, so results follow the new direction.
        searchTextViewModel.isEng.observe(this, {
            if(it != null){
                if(pref.getInt("mode" ,1) == 1)
                {
                    tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_e_u_2)
                }else{
                    tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_u_e_2)
                }

                icon = tabLayout.getTabAt(4)!!.icon

                icon?.let {
                    icon = DrawableCompat.wrap(it)
                    DrawableCompat.setTintList(it, colorStateList)
                }
                latestSearchedWord = ""
                searchTextViewModel.setData(searchAutoComplete?.text.toString())
            }
        })




    }


    /**
     * true collapses the search view and also hides the keyboard; false only expands it.
     */
    private fun searchViewIconify(iconify: Boolean){
        searchView?.isIconified = iconify
        if(iconify) closeKeyboard()
    }

    /**
     * Hides the soft keyboard through the window token of the focused view.
     */
    private fun closeKeyboard(){
        val imm : InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

     /**
      * Multiplies by the screen density; for example 20 dp at density 2.75 gives 55 px.
      */
     fun pxFromDp(context: Context, dp: Float): Float {
      return dp * context.resources.displayMetrics.density
    }

    /**
     * Called with a linked word: records it as latestSearchedWord and switches mode 0 to 1 with
     * the rotate animation, icon change and isEng update.
     */
    override fun setLink(link: String) {
        latestSearchedWord=link
        if(pref.getInt("mode" ,1) == 0)
        {
            tabStrip.getChildAt(4).startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.rotate))
            tabLayout.getTabAt(4)?.setIcon(R.drawable.ic_e_u_2)
            pref.putInt("mode", 1);
            searchTextViewModel.isEng.value = true
        }
    }

    /**
     * Runs the setup steps again so drawer items and titles come from the new language's
     * resources. The title becomes settings (index 3) and the delete action and search hint are
     * reloaded.
     */
    override fun oOnLangChange() {
        setupSideNavigationMenu(navController)
        setupActionBar(navController)
        setupDrawer()
        toolbarText.text = navigationTitles[3]
        deleteItem?.title = getString(R.string.delete_all)
        searchView?.queryHint = getString(R.string.toolbar_search_hint)
    }


    /**
     * A fragment can put its own text in the toolbar title.
     */
    override fun setWord(word: String) {
        Log.i("sakjdbvsdv", ":$word")
        toolbarText.text = word
    }



    /**
     * A copy of the word view flies into the notebook tab over 500 ms, and the word is inserted
     * only when the animation ends; the insert then updates the badge through the wordBankList
     * observer.
     */
    override fun animateWord(view: View, wordBank: WordBank) {
        val circleAnimationUtil = CircleAnimationUtil()
        circleAnimationUtil.attachActivity(this).setTargetView(view)
            .setMoveDuration(500).setDestView(tabStrip.getChildAt(1))
            .setAnimationListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    wordBankViewModel.insert(wordBank)
                }
            }).
            startAnimation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the delete-all action is handled here. Returning false leaves every other item, the
        // home button included, to the activity's default handling.
        if (item.itemId == R.id.deleteBankAll) {
            wordBankViewModel.deleteAll()
            return true
        }
        return false

    }

    private fun setupHeader(){
        val textView = nav_view.getHeaderView(0).findViewById<TextView>(R.id.header_text)

            mainViewModel.subscribeGet()

        mainViewModel.subscribeGet.observe(this, {
                it.getContentIfNotHandled()?.let { resource ->
                    when (resource) {
                        is Resource.Success -> {

                            if(resource.data.status) {
                                if(resource.data.tariff_id == 1){
                                    textView.text =
                                        String.format(
                                            Locale.getDefault(),
                                            getString(R.string.free_expiration_date),
                                            resource.data.expiryDate
                                        )
                                }else {
                                    textView.text =
                                        String.format(
                                            Locale.getDefault(),
                                            getString(R.string.expiration_date),
                                            resource.data.expiryDate
                                        )
                                }
                            }else{
                                this.handleErrorCode(resource.data.error)
                            }
                        }
                        is Resource.Loading -> {
                        }
                        is Resource.GenericError -> {

                        }
                        is Resource.Error -> {

                        }
                    }
                }
            })

    }

    private fun checkBilling(){

        mainViewModel.subscribeGet()

        mainViewModel.subscribeGet.observe(this, {
            it.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Success -> {
                        if(resource.data.status){
                            pref.putBoolean("registered_user", true)
                            pref.putString("expiry_date", resource.data.expiryDate?:"")
                            pref.putInt("error_code", 0)
                            onProfileStateChanged(1)
                            Log.i("dfwv", "dj ${resource.data.expiryDate}")
                        }else{
                            Log.d("acctStateTag", "error is" + resource.data.error)
                            handleErrorCode(resource.data.error)
                        }
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.GenericError -> {
                        Log.i("asljdbvwevd", "1:" + resource.errorResponse.message)
                        Toast.makeText(this,resource.errorResponse.message,    Toast.LENGTH_SHORT).show()
                    }
                    is Resource.Error -> {
                        Log.i("asljdbvwevd", "2:" + resource.exception.message)
                        Toast.makeText(this,resource.exception.message.toString(),    Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

    }

    /**
     * With a stored token, the stored state is applied at once and then confirmed by the server. A
     * confirmed active subscription gives state 1 and may offer the word update; an inactive one
     * gives -1. A false status and errors keep the stored state. Without a token the state is 0.
     */
    private fun setupAccountState(){

        val token =  pref.getString("token")
        Log.i("skjhgerh", ":" + !token.isNullOrEmpty())
        if(token!= null && token!= ""){
            Log.i("askdhbvsved", "33333")

            Log.d("acctStateTag",  pref.getInt("is_subscription_active", 0).toString() )
            onProfileStateChanged(pref.getInt("is_subscription_active", 0))

            mainViewModel.subscribeCheck()
            mainViewModel.subscribeCheck.observe(this, {
                it.getContentIfNotHandled()?.let { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            if(resource.data.status){

                                if(resource.data.expiry_status==true){
                                    Log.i("askdhbvsved", "4444")
                                    onProfileStateChanged(1)
                                    // The words update is offered once the server confirms the subscription.
                                    if(isNetworkAvailable(this) && App.getProfileState()==1 && PrefManager.getNotFirstTime(this)){
                                       checkUpdateVersion()
                                    }
                                }else{
                                    Log.i("askdhbvsved", "55555")
                                    onProfileStateChanged(-1)
                                }
                            }
                        }
                        is Resource.Loading -> {
                        }
                        is Resource.GenericError -> {

                        }
                        is Resource.Error -> {

                        }
                    }
                }
            })
        } else{
            Log.i("askdhbvsved", "2222")
            onProfileStateChanged(0)
        }

    }



    /**
     * Stores the state in App and in "is_subscription_active", which setupAccountState reads on
     * the next launch. States -1 and 0 set up ads and show the banner; 1 only hides the banner.
     * Any other value is only stored.
     */
    fun onProfileStateChanged(state: Int){

        Log.i("askdhbvsved", "4444")
        Log.d("acctStateTag", "state is $state")
        App.setProfileState(state)
        pref.putInt("is_subscription_active", state)
        when (state) {
            -1 -> {

                Log.d("STATE_INACTIVE", "STATE_ACTIVE")
                setupAds()
                showBottomBanner()
                profileMenuItem?.isVisible = true
                subscribtionMenuItem?.isVisible = false

            }
            0 -> {

                Log.d("account", "here one")
                setupAds()
                showBottomBanner()
                profileMenuItem?.isVisible = false
                subscribtionMenuItem?.isVisible = true

            }
            1 -> {
                Log.d("STATE_ACTIVE", "STATE_ACTIVE")
                hideBottomBanner()
                profileMenuItem?.isVisible = true
                subscribtionMenuItem?.isVisible = false
            }

        }
    }


    /**
     * Code 1 removes token and phone, sets error_code 2 and drops to state 0. Code 422 sets
     * error_code 2 and state -1. Null and every other code are ignored.
     */
    fun handleErrorCode(code: Int?){
        when(code) {
            1 ->{
                val preferences = AppPreference(this)
                preferences.putString("token", "")
                preferences.putString("phone", "")
                preferences.putInt("error_code", 2)
                onProfileStateChanged(0)
            }
            422 -> {
                val pref = AppPreference(this)
                pref.putInt("error_code", 2)
                onProfileStateChanged(-1)
            }
        }
    }


    //Downloading of database files

    fun downloadEachItem(index:Int, list: List<WordsFileResponse>){

        // index is 1-based: index 3 downloads list[2] into file3.json under dirFilePath. The first
        // progress event swaps the yes/no row for the progress bar and the downloading text.
        PRDownloader.download(serverUrl("https://api.dictionary.example/"+list[index-1].path),
            dirFilePath, "file$index.json").build()
            .setOnStartOrResumeListener { Log.d("afterBug","here 1" ) }
            .setOnPauseListener { Log.d("afterBug","here 2" ) }
            .setOnCancelListener { Log.d("afterBug","here 3" ) }
            .setOnProgressListener { progress ->
                val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                dialog.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                dialog.findViewById<LinearLayout>(R.id.dialogLinear).visibility = View.INVISIBLE
                dialog.findViewById<TextView>(R.id.downloadText).text = getString(R.string.downloading)

            }
            .start(object : OnDownloadListener {
                // The index is saved before the words are inserted; the next file is started by
                // the insert observer in showUpdateDialog, not here.
                override fun onDownloadComplete() {
                    PrefManager.saveDbIndex(this@MainActivity, index)
                    saveWordListToDb(index)
                    Log.d("CallbackCounter", "Index:${index}")
                    Log.d("CallbackCounter", "List:${(list.size-1)}")
                }

                override fun onError(error: com.downloader.Error?) {
                    // A failed file hides the progress bar without saving its index, so the chain
                    // stays at the last completed file, and shows the error with the buttons again.
                    dialog.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    dialog.findViewById<LinearLayout>(R.id.dialogLinear).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.downloadText).text = getString(R.string.error_ocurred)
                    Log.d("download", "onDownloadComplete ${index + 1}")
                    Log.d("download", error?.serverErrorMessage.toString())
                    Log.d("download", error?.connectionException?.message.toString())
                }
            })
    }


    /**
     * Reads file<position>.json and parses it leniently as a list of WordDto. If the file text or
     * the parsed list is null, nothing is inserted.
     */
    fun saveWordListToDb(position :Int){
        Log.d("PositionTag","${position}")
        val fileText = readFile(this, "$dirFilePath/file$position.json")
        val gson = GsonBuilder().setLenient().create()
        val wordListType: Type = object : TypeToken<List<WordDto?>?>() {}.type
        (fileText?.let { gson.fromJson<List<WordDto>>(it, wordListType) })?.let {
            wordBankViewModel.insertWords(it)
        }
    }
    /**
     * Asks whether to load the new words. Yes requests the file list, and no closes the dialog.
     * Both observers below are registered each time this runs.
     */
    private fun showUpdateDialog() {
        dialog.show()
        dialog.findViewById<TextView>(R.id.downloadText).text =
            "Sozlar yangilandi  ularni yuklashni xoxlaysizmi?"
        dialog.findViewById<TextView>(R.id.textYes).setOnClickListener {
            mainViewModel.getWordsUpdate()
            Log.d("showFrom", "here 1")
        }
        dialog.findViewById<TextView>(R.id.textNo).setOnClickListener {
            dialog.dismiss()
        }
        // On success the server version and file list are kept for the chain. Downloading resumes
        // at the saved index when it is above 1, otherwise at file 1.
        mainViewModel.getWordsUpdate.observe(this, event@{ event ->

            val resource = event.getContentIfNotHandled()
            resource?.let {
                when (it) {

                    is Resource.Success -> {
                        Log.d("showFrom", "here 2")
                        dbVersion = it.data.id
                        pathList = it.data.files
                        if (PrefManager.getIndex(this) > 1) {
                            downloadEachItem(PrefManager.getIndex(this@MainActivity), it.data.files)
                        } else {
                            downloadEachItem(1, it.data.files)
                        }
                    }
                    else ->{}
                }
            }
        })

        // Fires after words are inserted. The saved index is the last completed file; while it
        // differs from the number of files, the next file (index + 1) is started and shown as
        // progress. When it equals the count, the chain finishes.
        wordBankViewModel.insertedItemsCountLiveData.observe(this@MainActivity,  {

            Log.d("download", "InsertedItemCount ${it.size}")
            val downloadIndex = PrefManager.getIndex(this)
            Log.d("download", "DownloadIndex ${downloadIndex}")
            if(downloadIndex>0) {
                // Example with 4 files: after file 2 the saved index is 2, so file 3 starts; after
                // file 4 it is 4, so the finishing branch runs.
                if (downloadIndex != pathList.size) {
                    // pathIndex follows the completed file so onStop and onDestroy store it.
                    pathIndex = downloadIndex
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialog.findViewById<ProgressBar>(R.id.progress).setProgress(downloadIndex + 1, true)
                    } else {
                        dialog.findViewById<ProgressBar>(R.id.progress).progress = downloadIndex + 1

                    }

                    downloadEachItem(downloadIndex + 1, pathList)
                    Log.d("CallbackCounter", "${pathList.size}")
                } else{

                    // Finish: show the done text with a single Ok button, store the new version
                    // and the flags, and reset the index to 1 for the next update.
                    PrefManager.saveDb(this, true)
                    dialog.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    dialog.findViewById<LinearLayout>(R.id.dialogLinear).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.textYes).visibility = View.INVISIBLE
                    dialog.findViewById<TextView>(R.id.textNo).text = "Ok"
                    dialog.findViewById<TextView>(R.id.downloadText).text =
                        getString(R.string.downloaded)

                    PrefManager.saveDbVersion(this, dbVersion)
                    PrefManager.setNotFirstTime(this, true)
                    PrefManager.setUpdated(this, true)
                    pathIndex = 1
                    PrefManager.saveDbIndex(this, pathIndex)
                    Log.d("download", "onDownloadComplete $pathIndex")
                    PrefManager.saveDb(this, true)
                    Log.d("download", Unit.toString())
                }
            }

        })
    }

    /**
     * Fetches the server's words version. Only a value higher than the stored one opens the update
     * dialog; for example server 5 against stored 4 opens it, 4 against 4 does not.
     */
    private  fun  checkUpdateVersion(){

        mainViewModel.getWordsVersion()

            mainViewModel.getWordsVersion.observe(this,event@ {

                it.getContentIfNotHandled()?.let { resource ->
                when(resource){
                is Resource.Loading ->{

                }
                is Resource.Success ->{
                    dbVersion = resource.data.id
                    Log.d("dbVersion","dbVersion " + dbVersion)
                    Log.d("dbVersion","dbVersion " + PrefManager.getDbVersion(this))
                    if(dbVersion>PrefManager.getDbVersion(this)){
                        showUpdateDialog()
                    }
                }
                is Resource.GenericError ->{

                }
                is Resource.Error ->{
                }
            }
            }
        })


    }

    private fun donwnloadingFinishedDialog() {
        dialog.show()
        dialog.findViewById<TextView>(R.id.downloadText).text =
            resources.getString(R.string.downloading_finished)
        dialog.findViewById<TextView>(R.id.textYes).visibility = View.INVISIBLE
        dialog.findViewById<TextView>(R.id.textNo).text = resources.getString(R.string.ok)
        dialog.findViewById<TextView>(R.id.textNo).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Index of the last completed file as seen by the insert observer; starts at 1, is written on
     * stop and destroy, and is reset to 1 after the last file.
     */
    private var pathIndex: Int = 1
    private lateinit var pathList: List<WordsFileResponse>

    /**
     * Server version of the word files, saved as the stored version once every file is in.
     */
    private var dbVersion:Int = 0



    override fun onDestroy() {
        // Stores the download position so a later update can resume from it.
        PrefManager.saveDbIndex(this, pathIndex)
        Log.d("pathIndex","pathIndexDes " + pathIndex)
        super.onDestroy()
    }

    override fun onPause() {
        Log.d("pathIndexP","${pathIndex}")
        super.onPause()
    }

    override fun onStop() {
        // Same position saved on every stop.
        PrefManager.saveDbIndex(this, pathIndex)
        // Any later start may offer the words update.
        PrefManager.setNotFirstTime(this, true)
        Log.d("pathIndexP","${pathIndex}")
        super.onStop()
    }

    override fun onResume() {
        Log.d("pathIndexP re", "${pathIndex}")
        super.onResume()
    }


    /**
     * Reminders on rebuild the alarm. Reminders off cancel it through alarmMgr; while alarmMgr is
     * null the ?. call skips both the cancel and the read of alarmIntent.
     */
    private fun setupAlarm(){
        if(pref.getBoolean("reminder_enabled", false)){
            createAlarm()
        } else{
            alarmMgr?.cancel(alarmIntent)
        }

    }

    private fun createAlarm(){
        alarmMgr = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Broadcast PendingIntent for AlarmReceiver with request code 137, created immutable.
        alarmIntent = Intent(this, AlarmReceiver::class.java).let { intent ->
            PendingIntent.getBroadcast(this, 137, intent, PendingIntent.FLAG_IMMUTABLE)
        }
        // Today at the chosen hour (from_pick, 8 if unset) on the full hour.
        val calendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, pref.getInt("from_pick", 8))
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // A start time in the past is moved forward to the next reminder interval
        if(calendar.timeInMillis < System.currentTimeMillis()){
            val startTime : DateTime = DateTime(calendar.timeInMillis)
            val endTime: DateTime   = DateTime.now()
            val interval: Interval  = Interval(startTime, endTime)
            val hours: Int =  interval.toDuration().standardHours.toInt()
            val intervalPick = pref.getInt("interval_pick", 3)
            // Adds whole intervals past the elapsed hours. Start 8:00, now 14:30, interval 3:
            // hours = 6, (6/3 + 1) * 3 = 9, so the alarm moves to 17:00. Now 9:10: hours = 1, (0 +
            // 1) * 3 = 3, giving 11:00.
            val addHours = (hours/intervalPick + 1)*intervalPick
            Log.i("kshvdsdv", ":" + addHours)
            calendar.add(Calendar.HOUR_OF_DAY, addHours)

        } else{
            Log.i("asdkjbvsbdvdvs", "time is in the future")
        }

        // Any alarm already set by AlarmService is cancelled before the repeating one is set from
        // the computed start time.
        alarmService.cancelAlarm()
        alarmService.setRepetitiveAlarm(calendar.timeInMillis)
    }


    private fun tintDrawable(id: Int, color: ColorStateList): Drawable {
        val drawable = ContextCompat.getDrawable(this, id)!!
        val wrapped = DrawableCompat.wrap(drawable).mutate()
        DrawableCompat.setTintList(wrapped, color)
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN)
        return wrapped
    }
}
