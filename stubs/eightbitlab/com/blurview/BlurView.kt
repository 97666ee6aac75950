// Stand-in for the BlurView library (not served): a FrameLayout that draws, under its children, a
// blurred copy of the root view it was set up with (downscaled by the radius and drawn back
// smoothed), updated on each frame while auto update is on.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.math.max

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rootView: ViewGroup? = null
    private var blurRadius = 16f
    private var autoUpdate = true
    private var rendering = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (autoUpdate) invalidate()
        true
    }

    fun setupWith(rootView: ViewGroup): BlurView {
        this.rootView = rootView
        setWillNotDraw(false)
        invalidate()
        return this
    }

    fun setBlurRadius(radius: Float): BlurView {
        blurRadius = radius
        invalidate()
        return this
    }

    fun setBlurAutoUpdate(enabled: Boolean): BlurView {
        autoUpdate = enabled
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }

    override fun draw(canvas: Canvas) {
        val root = rootView
        if (root != null && !rendering && width > 0 && height > 0) {
            rendering = true
            try {
                // No blur algorithm runs here, unlike the library: the root is drawn shrunk by the
                // radius and stretched back with bitmap filtering, so a radius of 16 on a 320x160
                // view renders through a 20x10 bitmap.
                val scale = max(1f, blurRadius)
                val bitmap = Bitmap.createBitmap(
                    max(1, (width / scale).toInt()), max(1, (height / scale).toInt()), Bitmap.Config.ARGB_8888
                )
                val rootLocation = IntArray(2).also { root.getLocationInWindow(it) }
                val ownLocation = IntArray(2).also { getLocationInWindow(it) }
                Canvas(bitmap).apply {
                    scale(1f / scale, 1f / scale)
                    translate((rootLocation[0] - ownLocation[0]).toFloat(), (rootLocation[1] - ownLocation[1]).toFloat())
                    root.draw(this)
                }
                canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), paint)
                bitmap.recycle()
            } finally {
                rendering = false
            }
        }
        super.draw(canvas)
    }
}
