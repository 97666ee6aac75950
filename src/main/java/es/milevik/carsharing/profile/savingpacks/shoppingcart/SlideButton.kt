/*
 * Turns a seek bar into a slide-to-confirm control. After the normal touch handling, a finger lift
 * with progress above 95% of max calls the one registered SlideButtonListener.
 */
package es.milevik.carsharing.profile.savingpacks.shoppingcart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar slid to confirm: releasing the thumb past 95% of the way calls the slide listener.
 */
class SlideButton(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    /**
     * Null until set; until then, a lift past the threshold triggers nothing.
     */
    private var slideButtonListener: SlideButtonListener? = null

    fun setSlideButtonListener(listener: SlideButtonListener) {
        slideButtonListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base handling runs first, so progress already holds the thumb's final position. With
        // max 100 only 96 to 100 count; with max 10 the integer threshold is 9, so only 10 counts.
        val handled = super.onTouchEvent(event)
        // The seek bar listener has run by now and snapped a short slide back to the start.
        if (event.action == MotionEvent.ACTION_UP && progress > max * 95 / 100) slideButtonListener?.handleSlide()
        return handled
    }
}
