// Stand-in for Google Mobile Ads (com.google.android.gms.ads, the old InterstitialAd(Context) API), which no registry
// serves at that age: only the members the app calls. No ads are fetched: AdView shows a grey "Ad" placeholder and an
// interstitial "loads" on the next main-loop turn; show() reports opened and closed so the app's flow carries on.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun setAppMuted(muted: Boolean) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {
        removeAllViews()
        setBackgroundColor(Color.LTGRAY)
        val density = resources.displayMetrics.density
        val height = adSize?.let { (it.height * density).toInt() } ?: (50 * density).toInt()
        addView(TextView(context).apply { text = "Ad"; gravity = Gravity.CENTER }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
    }
}

class InterstitialAd(context: Context) {
    private val main = Handler(Looper.getMainLooper())
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set
    var isLoading = false
        private set

    fun loadAd(request: AdRequest) {
        isLoading = true
        main.post {
            isLoading = false
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        main.post {
            adListener?.onAdOpened()
            adListener?.onAdClosed()
        }
    }
}
