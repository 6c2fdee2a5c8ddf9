/*
 * Extends NestedScrollView and changes only how a fling starts: each fling velocity is clamped
 * before the parent class runs it.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

class CustomScrollView : NestedScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Caps the fling velocity while keeping its direction
    override fun fling(velocityY: Int) {
        var velocityY = velocityY
        // For example, -200000 becomes -160000 and 500 passes unchanged; the sign of zero is zero,
        // so a zero velocity stays zero.
        velocityY = (min(abs(velocityY), 160000) * sign(velocityY.toDouble())).toInt()
        super.fling(velocityY)
    }
}
