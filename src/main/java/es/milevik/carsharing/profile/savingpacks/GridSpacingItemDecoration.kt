/*
 * Computes horizontal insets for a grid RecyclerView so that spacing is shared evenly between
 * columns. Items of type SPECIAL get no inset at all. When the number of special packs is odd, the
 * left and right sides are swapped.
 */
package es.milevik.carsharing.profile.savingpacks

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.model.PackItemType
import es.milevik.carsharing.model.SavingPack

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val itemList: List<SavingPack>,
    private val specialPacksNumber: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // Special items keep the zero offsets they start with. The early return also skips the
        // column arithmetic for them.
        if (itemList[position].type == PackItemType.SPECIAL) {
            return
        }

        // An odd number of special packs shifts the grid, so the column sides are mirrored
        if (specialPacksNumber != 0 && specialPacksNumber % 2 != 0) {
            outRect.right = spacing * column / spanCount
            outRect.left = spacing - (column + 1) * spacing / spanCount
        } else {
            // For example, with spanCount 2 and spacing 16, column 0 gets left 0 and right 8, and
            // column 1 gets left 8 and right 0.
            outRect.left = spacing * column / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }

    }
}
