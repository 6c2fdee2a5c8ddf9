/*
 * Card-flip effect for a ViewAnimator, built from two horizontal scale animations: the outgoing
 * child squeezes to zero width, then the incoming child grows from zero.
 */
package uz.usoft.waiodictionary.views

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ViewAnimator

object AnimationFactory {

    enum class FlipDirection { LEFT_RIGHT, RIGHT_LEFT }

    /** Flips the animator to its next child (RIGHT_LEFT) or its previous one (LEFT_RIGHT). */
    fun flipTransition(viewAnimator: ViewAnimator, dir: FlipDirection) {
        viewAnimator.outAnimation = halfFlip(1f, 0f, 0)
        // The incoming half waits FLIP_DURATION, so it starts as the outgoing half ends, making
        // the whole flip 500 ms.
        viewAnimator.inAnimation = halfFlip(0f, 1f, FLIP_DURATION)
        if (dir == FlipDirection.RIGHT_LEFT) viewAnimator.showNext() else viewAnimator.showPrevious()
    }

    /**
     * Scales only along x, pivoting at the view's centre, with from and to given as fractions of
     * the width.
     */
    private fun halfFlip(from: Float, to: Float, delay: Long): Animation =
        ScaleAnimation(from, to, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = FLIP_DURATION
            startOffset = delay
            interpolator = AccelerateInterpolator()
        }

    private const val FLIP_DURATION = 250L
}
