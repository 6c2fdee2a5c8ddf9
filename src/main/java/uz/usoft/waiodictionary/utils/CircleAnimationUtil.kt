/*
 * Builder-style helper: callers chain attachActivity, setTargetView and setDestView, which
 * startAnimation requires, plus an optional duration and listener, then call startAnimation. That
 * method copies the target into a bitmap on a new ImageView in the window's decor view, places it
 * over the target, and animates position and scale together until the copy is removed.
 */
package uz.usoft.waiodictionary.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Flies a snapshot of the target view, shrinking, to the destination view over the activity's
 * content, then removes it and tells the listener.
 */
class CircleAnimationUtil {
    private lateinit var activity: Activity
    private lateinit var targetView: View
    private lateinit var destView: View
    /**
     * Length of the flight in milliseconds, 1000 unless set.
     */
    private var moveDuration = 1000
    private var listener: Animator.AnimatorListener? = null

    fun attachActivity(activity: Activity) = apply { this.activity = activity }

    fun setTargetView(view: View) = apply { targetView = view }

    fun setDestView(view: View) = apply { destView = view }

    fun setMoveDuration(duration: Int) = apply { moveDuration = duration }

    fun setAnimationListener(listener: Animator.AnimatorListener) = apply { this.listener = listener }

    fun startAnimation() {
        val root = activity.window.decorView as ViewGroup
        val flyer = ImageView(activity)
        // A view not yet laid out has zero width or height, and createBitmap rejects a zero size,
        // so in that case the flyer is added without an image.
        if (targetView.width > 0 && targetView.height > 0) {
            val bitmap = Bitmap.createBitmap(targetView.width, targetView.height, Bitmap.Config.ARGB_8888)
            targetView.draw(Canvas(bitmap))
            flyer.setImageBitmap(bitmap)
        }
        // The flyer takes the target's size, and because it is added to the decor view it draws
        // above the activity's content.
        root.addView(flyer, ViewGroup.LayoutParams(targetView.width, targetView.height))
        // Both ends use window coordinates, which match the decor view that fills the window, so
        // they can be set directly as the flyer's x and y.
        val from = IntArray(2).also { targetView.getLocationInWindow(it) }
        val to = IntArray(2).also { destView.getLocationInWindow(it) }
        flyer.x = from[0].toFloat()
        flyer.y = from[1].toFloat()
        val set = AnimatorSet()
        // Centres the flyer on the destination. For example, a 100 px target and a 40 px
        // destination at x 300 give 300 + (40 − 100) / 2 = 270, putting the flyer's centre at 320,
        // the destination's centre. Scaling about the default centre pivot keeps it there as it
        // shrinks to a tenth.
        set.playTogether(
            ObjectAnimator.ofFloat(flyer, View.X, to[0] + (destView.width - targetView.width) / 2f),
            ObjectAnimator.ofFloat(flyer, View.Y, to[1] + (destView.height - targetView.height) / 2f),
            ObjectAnimator.ofFloat(flyer, View.SCALE_X, 1f, 0.1f),
            ObjectAnimator.ofFloat(flyer, View.SCALE_Y, 1f, 0.1f)
        )
        set.duration = moveDuration.toLong()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                root.removeView(flyer)
            }
        })
        // The caller's listener is added after the removal listener, so the flyer is already gone
        // when the caller hears of the end.
        listener?.let { set.addListener(it) }
        set.start()
    }
}
