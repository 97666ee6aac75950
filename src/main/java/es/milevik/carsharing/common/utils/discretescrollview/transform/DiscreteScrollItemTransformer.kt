/*
 * Defines the one-method hook a carousel calls to reshape an item from its distance to the centre.
 */
package es.milevik.carsharing.common.utils.discretescrollview.transform

import android.view.View

/**
 * Changes an item by its position relative to the centre: 0 is centred, -1 and 1 are one item
 * away on either side.
 */
fun interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
