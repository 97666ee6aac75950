/*
 * Shrinks carousel items in proportion to their distance from the centre, setting both pivots
 * again on every call. The Builder is the only way to get an instance.
 */
package es.milevik.carsharing.common.utils.discretescrollview.transform

import android.view.View
import kotlin.math.abs

/**
 * Scales items down as they move away from the centre: full size at the centre, minScale one item
 * away.
 */
class ScaleTransformer private constructor(
    private val minScale: Float,
    private val pivotX: Pivot,
    private val pivotY: Pivot,
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        pivotX.setOn(item)
        pivotY.setOn(item)
        // Linear in distance: with minScale 0.8, position 0 gives 1, 0.5 gives 0.9 and 1 gives
        // 0.8; past 1 it keeps falling, e.g. 2 gives 0.6.
        val scale = 1f - (1f - minScale) * abs(position)
        item.scaleX = scale
        item.scaleY = scale
    }

    /**
     * Starts with 0.8 and centred pivots; X has no setter, so it always stays centred.
     */
    class Builder {
        private var minScale = 0.8f
        private var pivotX = Pivot.X.CENTER.create()
        private var pivotY = Pivot.Y.CENTER.create()

        fun setMinScale(scale: Float) = apply { minScale = scale }

        fun setPivotY(pivot: Pivot.Y) = apply { pivotY = pivot.create() }

        fun build() = ScaleTransformer(minScale, pivotX, pivotY)
    }
}
