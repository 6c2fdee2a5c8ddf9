/*
 * Gives fragments banner and interstitial ad helpers. embedAdView builds an AdView, sizes it with
 * getAdSize, puts it into a LinearLayout and loads a request, but does nothing when
 * App.profileState equals 1. getAdSize scales the container width to a 300:250 shape. Interstitial
 * requests go to MainActivity only when it hosts the fragment.
 */
package uz.usoft.waiodictionary.fragments.base

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import uz.usoft.waiodictionary.App
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity

open class FragmentWithAd : BaseFragment() {

    fun showInterstitialAd() {
        if (activity is MainActivity) (activity as MainActivity).requestInterstitialAd()
    }

    fun embedAdView(parent: LinearLayout, atIndex: Int? = null) {
        Log.i("ssjgdwriogr3ge", ": ${App.profileState}")
        // Returns before any view is created, so the layout stays untouched.
        if (App.profileState == 1) return
        Log.i("sandkbsdv", ":after parent")

        val mAdView = AdView(requireContext())

        // Size is computed before insertion, from the container's current width.
        mAdView.adSize = getAdSize(parent)
        mAdView.adUnitId = getString(R.string.ad_id_banner_large)

        // With an index inside the child range, the ad replaces the child at that index and keeps
        // its place. A null or out-of-range index appends the ad at the end.
        if (atIndex != null && parent.childCount > atIndex) {
            parent.removeViewAt(atIndex)
            parent.addView(mAdView, atIndex)
        } else {
            Log.i("sandkbsdv", ":not index")
            parent.addView(mAdView)
        }
        Log.i("sandkbsdv", ":" + parent.childCount)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)
    }

    private fun getAdSize(adContainerView: View): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        if (activity == null) return AdSize(300, 250)
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // A width of 0 means the container has not been laid out yet, so the full screen width is
        // used.
        var adWidthPixels = adContainerView.width.toFloat()
        if (adWidthPixels == 0f) adWidthPixels = outMetrics.widthPixels.toFloat()

        // Converts pixels to dp: for example, 1080 px at density 3 gives 360 dp.
        val adWidth = (adWidthPixels / density)

        // Keeps the 300x250 ratio: a width of 360 dp gives 360 × 250 / 300 = 300 dp of height.
        val adHeight = (adWidth * (250).toFloat() / (300).toFloat())

        Log.d("AD_SIZE_FOR_DEVICE", "W: $adWidth H: $adHeight")

        // Create and return the AdSize.
        return AdSize(adWidth.toInt(), adHeight.toInt())
    }

}
