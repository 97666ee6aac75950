/*
 * Builds a two-state switch on a MotionLayout scene, where setChecked and taps animate rootView
 * between its start and end states and swipes fall through to the MotionLayout. dispatchTouchEvent
 * records where a gesture begins inside clickableArea and, on release, treats a short movement as
 * a tap: it runs doClickTransition and notifies the swipe-click listener. Transition callbacks
 * registered in onFinishInflate report Started and Completed, and on completion pass isChecked on.
 * The checked value is read back from the thumb's alpha, so it follows the animation rather than
 * the last request.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat

import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.orZero

import kotlin.math.abs

class ToggleSwitch(context: Context, val attrs: AttributeSet?) : RoundedMotionLayout(context, attrs)  {
    /**
     * Child views are resolved once in init from the inflated toggle_switch layout, and every
     * method below relies on init having run.
     */
    private lateinit var rootView: RoundedMotionLayout
    private lateinit var toggleThumb: View
    private lateinit var clickableArea: View
    private lateinit var backgroundView: View
    private var checked: Boolean = false
    private var listener: ITransitionState? = null
    private var onCheckedChangedListener: ((Boolean) -> Unit)? = null
    private var onClickListener: ISwipeClick? = null
    /**
     * Holds the coordinates of the current gesture's DOWN, set only when that DOWN lands inside
     * clickableArea; null means the gesture did not start there.
     */
    private var startX: Float? = null
    private var startY: Float? = null
    /**
     * Becomes false after disable(), which turns off tap handling in dispatchTouchEvent while
     * swipes still reach the MotionLayout.
     */
    private var clickEnabled: Boolean = true


    val isChecked: Boolean
        /**
         * True only when the thumb's alpha is exactly 1.0f, so during an animation it reports the
         * thumb's current alpha, not the value passed to setChecked.
         */
        get () = toggleThumb.alpha == 1.0f

    enum class TransitionStates {
        Started,
        Completed
    }

    /**
     * Only starts the animation; isChecked and the checked-change listener follow once the
     * transition moves the thumb and completes.
     */
    fun setChecked (value: Boolean) {
        checked = value
        when (value) {
            true -> rootView.transitionToEnd()
            false -> rootView.transitionToStart()
        }
    }

    fun disable() {
        backgroundView.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_button_access_zity_disabled, null)
        toggleThumb.background = ResourcesCompat.getDrawable(resources, R.drawable.switch_thumb_on, null)
        rootView.isClickable = false
        clickEnabled = false
    }

    fun enable() {
        backgroundView.background = ResourcesCompat.getDrawable(resources, R.drawable.switch_background_on, null)
        toggleThumb.background = ResourcesCompat.getDrawable(resources, R.drawable.switch_thumb_off, null)
        rootView.isClickable = true
        clickEnabled = true
    }

    fun setBackgroundView(drawable: Drawable) {
        backgroundView.background = drawable
    }

    fun setSafeIsChecked(isChecked: Boolean) {
        setChecked(isChecked)
    }

    /**
     * Flips from the current thumb alpha, so a call made mid-transition bases its target on the
     * partly animated state.
     */
    fun toggleCheckState () {
        setChecked(isChecked.not())
    }

    interface  ITransitionState {
        fun onTransitionStateChanged(toggle: View, transitionState: TransitionStates)
    }

    fun setTransitionStateListener(listener: ITransitionState?) {
        this.listener = listener
    }

    interface ISwipeClick {
        fun onClick()
    }

    fun setOnSwipeClickListener(listener: ISwipeClick) {
        onClickListener = listener
    }

    fun setOnSwipeClickListener(listener: () -> Unit) {
        onClickListener = object : ISwipeClick {
            override fun onClick() {
                listener()
            }
        }
    }

    fun setOnCheckedChangedListener(listener: (isChecked: Boolean) -> Unit) {
        onCheckedChangedListener = listener
    }

    init {
        val view = inflate(context, R.layout.toggle_switch, this)
        rootView = view.findViewById(R.id.root_view)
        toggleThumb = view.findViewById(R.id.toggle_thumb)
        clickableArea = view.findViewById(R.id.clickable_area)
        backgroundView = view.findViewById(R.id.background)
    }

    /**
     * Listeners are read from their fields at callback time, so the setters work whether they are
     * called before or after inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        rootView.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

            }

            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                listener?.onTransitionStateChanged(this@ToggleSwitch, TransitionStates.Started)
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                listener?.onTransitionStateChanged(this@ToggleSwitch, TransitionStates.Completed)

                onCheckedChangedListener?.invoke(this@ToggleSwitch.isChecked)
            }
        })
    }

    /**
     * Every call returns the same MyTracker instance, loaded with a fresh VelocityTracker.
     */
    override fun obtainVelocityTracker(): MotionTracker = MyTracker.obtain()


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A new gesture always clears the previous start point first, so an UP can only count as a
        // tap if its own DOWN was recorded below.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            startX = null
            startY = null
        }
        // Touches outside clickableArea, and any touch while disabled, skip tap handling and go
        // straight to the MotionLayout.
        if (ev != null && clickEnabled && touchEventInsideTargetView(clickableArea, ev)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x
                    startY = ev.y
                }
                MotionEvent.ACTION_UP -> {
                    val endX = ev.x
                    val endY = ev.y
                    // Only counts as a click when the DOWN for this gesture also landed inside the
                    // clickable area. If the check passes, the event is consumed and the
                    // MotionLayout never sees this UP.
                    val sx = startX
                    val sy = startY
                    // Example: DOWN at (10, 10) and UP at (150, 40) give differences of 140 and
                    // 30, both within 200, so this is a tap if the switch rests at an end; an UP
                    // at (260, 40) gives 250 and falls through as a swipe.
                    if (sx != null && sy != null && isAClick(sx, endX, sy, endY) && doClickTransition()) {
                        onClickListener?.onClick()
                        return true
                    }
                }
            }
        }

        // Exceptions thrown while dispatching to the motion layout are swallowed
        var dispatched: Boolean = false
        try {
            dispatched = super.dispatchTouchEvent(ev)
        } catch (ignore: Exception) {}
        return dispatched
    }

    private fun doClickTransition (): Boolean {
        // Taps only act when the switch rests near an end: progress 0.02 animates to the end, 0.98
        // to the start, and 0.5 returns false, so the UP goes to the MotionLayout instead.
        if (rootView.progress < 0.05f) {
            rootView.transitionToEnd()
        } else if (rootView.progress > 0.95f) {
            rootView.transitionToStart()
        } else {
            return false
        }
        return true
    }

    private fun touchEventInsideTargetView(v: View, ev: MotionEvent): Boolean {
        // Edges are excluded; the event's coordinates are compared with v's bounds as reported
        // relative to its parent.
        return if (ev.x > v.left && ev.x < v.right && ev.y > v.top && ev.y < v.bottom) {
            true
        } else {
            false
        }
    }

    private fun isAClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val differenceX = abs(startX - endX)
        val differenceY = abs(startY - endY)
        val DISTANCE_TOLERANCE = 200

        return differenceX <= DISTANCE_TOLERANCE && differenceY <= DISTANCE_TOLERANCE
    }

    /**
     * Adapts MotionTracker to a platform VelocityTracker; when no tracker is held, every call does
     * nothing and the velocity getters go through orZero.
     */
    class MyTracker private constructor() : MotionTracker {
        var tracker: VelocityTracker? = null

        /**
         * The shared instance stays usable after this, because the next obtain assigns a new
         * tracker.
         */
        override fun recycle() {
            tracker?.recycle()
            tracker = null
        }

        override fun clear() {
            tracker?.clear()
        }

        override fun addMovement(event: MotionEvent) {
            tracker?.addMovement(event)
        }

        override fun computeCurrentVelocity(units: Int) {
            tracker?.computeCurrentVelocity(units)
        }

        override fun computeCurrentVelocity(units: Int, maxVelocity: Float) {
            tracker?.computeCurrentVelocity(units, maxVelocity)
        }

        override fun getXVelocity(): Float {
            return tracker?.xVelocity.orZero()
        }

        override fun getYVelocity(): Float {
            return tracker?.yVelocity.orZero()
        }

        override fun getXVelocity(id: Int): Float {
            return tracker?.getXVelocity(id).orZero()
        }

        override fun getYVelocity(id: Int): Float {
            return tracker?.getYVelocity(id).orZero()
        }

        companion object {
            /**
             * A single instance is shared by all ToggleSwitch views, and obtain overwrites its
             * tracker on each call.
             */
            private val me = MyTracker()
            fun obtain(): MyTracker {
                me.tracker = VelocityTracker.obtain()
                return me
            }
        }
    }
}
