/*
 * init installs a LinearLayoutManager with the XML orientation and attaches a PagerSnapHelper,
 * which also picks the centred item. Every scroll step and every layout pass reruns the item
 * transformer. The change check runs when scrolling goes idle or when a layout ends at rest.
 * currentItem keeps the last reported position, so listeners hear each change once.
 */
package es.milevik.carsharing.common.utils.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.utils.discretescrollview.transform.DiscreteScrollItemTransformer

/**
 * A RecyclerView that lays its items out in one row (or column), snaps the nearest item to its
 * centre, transforms every item by its distance from the centre, and reports the centred item.
 */
open class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Called with the centred item's holder and adapter position once the scroll settles.
     */
    fun interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private val onItemChangedListeners = mutableListOf<OnItemChangedListener<ViewHolder>>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    /**
     * Starting at NO_POSITION makes the first layout with a centred item always notify.
     */
    private var currentItem = NO_POSITION

    init {
        // Without attrs, or without dsv_orientation, the row is horizontal.
        var orientation = HORIZONTAL
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.DiscreteScrollView)
            orientation = ta.getInt(R.styleable.DiscreteScrollView_dsv_orientation, HORIZONTAL)
            ta.recycle()
        }
        layoutManager = LinearLayoutManager(context, orientation, false)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyItemTransformation()

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) notifyIfCurrentItemChanged()
            }
        })
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        // Transforming at once gives items already on screen their shape without waiting for a
        // scroll.
        applyItemTransformation()
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener<ViewHolder>) {
        onItemChangedListeners.add(listener)
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        // The jump puts the item at the start; the snap moves it to the centre once laid out.
        post { snapToCentre() }
    }

    override fun smoothScrollToPosition(position: Int) {
        val manager = layoutManager ?: return
        val scroller = object : LinearSmoothScroller(context) {
            // Centres the target instead of aligning an edge: box 0..1000 and view 100..300 give
            // 500 - 200 = 300, moving the view 300 px toward the end.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            // The speed is 60 ms per inch over the screen's dpi. At 420 dpi that is about 0.143 ms
            // per pixel, so 1000 px take about 143 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                SCROLL_MS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        manager.startSmoothScroll(scroller)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyItemTransformation()
        // Layouts during a scroll report nothing, so items passing the centre mid-scroll are not
        // announced.
        if (scrollState == SCROLL_STATE_IDLE) notifyIfCurrentItemChanged()
    }

    private fun snapToCentre() {
        val manager = layoutManager ?: return
        val snapView = snapHelper.findSnapView(manager) ?: return
        val distance = snapHelper.calculateDistanceToFinalSnap(manager, snapView) ?: return
        // scrollBy also fires onScrolled, so the transformer runs again after the correction.
        if (distance[0] != 0 || distance[1] != 0) scrollBy(distance[0], distance[1])
        // Called even with no correction, because the jump itself may have changed the centred
        // item.
        notifyIfCurrentItemChanged()
    }

    private fun notifyIfCurrentItemChanged() {
        val manager = layoutManager ?: return
        val centred = snapHelper.findSnapView(manager)
        // With no snap view, such as with an empty adapter, listeners get NO_POSITION and a null
        // holder, once.
        val position = centred?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (position == currentItem) return
        currentItem = position
        val holder = centred?.let { getChildViewHolder(it) }
        // Iterating a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        onItemChangedListeners.toList().forEach { it.onCurrentItemChanged(holder, position) }
    }

    /**
     * Each child gets its distance from the centre in item sizes, clamped to -1..1.
     */
    private fun applyItemTransformation() {
        val transformer = itemTransformer ?: return
        // A layout manager that is not a LinearLayoutManager is treated as horizontal.
        val horizontal = (layoutManager as? LinearLayoutManager)?.orientation != VERTICAL
        val centre = if (horizontal) width / 2f else height / 2f
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val size = if (horizontal) child.width else child.height
            // Children not yet measured are skipped, which avoids dividing by zero.
            if (size == 0) continue
            val childCentre = if (horizontal) (child.left + child.right) / 2f else (child.top + child.bottom) / 2f
            // With a width of 1000 the centre is 500. A 400 px child spanning 700..1100 has its
            // centre at 900 and gets (900 - 500) / 400 = 1, while a centred child gets 0. Children
            // farther out are clamped to -1 or 1.
            val position = ((childCentre - centre) / size).coerceIn(-1f, 1f)
            transformer.transformItem(child, position)
        }
    }

    companion object {
        private const val SCROLL_MS_PER_INCH = 60f
    }
}
