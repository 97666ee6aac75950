/*
 * Gives every list row the same fixed space below it, the last row included, and adds no space
 * above the first row.
 */
package es.milevik.carsharing.profile.customfields

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [margin] pixels below each item of the list.
 */
class MarginItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = margin
    }
}
