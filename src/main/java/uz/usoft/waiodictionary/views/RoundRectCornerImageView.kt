/*
 * Each onDraw rebuilds a rounded-rectangle path at the view's current size and clips the canvas to
 * it before the image draws, so the rounding follows any size change.
 */
package uz.usoft.waiodictionary.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose corners are rounded. */
class RoundRectCornerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 12 dp in pixels: at density 3 the radius is 36 px.
     */
    private val radius = 12 * resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // Clears the previous frame's rectangle; without this the shapes would pile up in the
        // path.
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
