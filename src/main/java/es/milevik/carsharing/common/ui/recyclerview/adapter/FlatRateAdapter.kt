/*
 * Supplies flat-rate rows for a layout of fixed-width columns and tells each row whether to hide
 * its end divider. The column count is derived from the screen width on the first bind and cached
 * in numColumns. onBindViewHolder then uses it to mark the last cell of every row and the very
 * last item overall.
 */
package es.milevik.carsharing.common.ui.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DimenRes
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.data.network.socket.model.FlatRate
import es.milevik.carsharing.databinding.FlatRateViewholderBinding

class FlatRateAdapter(
    private val context: Context,
    private val flatRatesItems: ArrayList<FlatRate>
) : BaseRecyclerViewAdapter<FlatRateViewHolder>() {

    /**
     * -1 means not computed yet; numberOfColumns fills it in once per adapter instance and reuses
     * it afterwards.
     */
    private var numColumns = -1

    private val numberOfColumns: Int
        get() {
            if (numColumns == -1) {
                numColumns = calculateNumColumns()
            }

            return numColumns
        }

    override fun getItemCount(): Int {
        return flatRatesItems.size
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup, viewType: Int
    ): FlatRateViewHolder {

        return FlatRateViewHolder(
            FlatRateViewholderBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FlatRateViewHolder, position: Int) {
        holder.setRate(
            flatRatesItems[position],
            position == flatRatesItems.size - 1 || position % numberOfColumns == numberOfColumns - 1
        )
    }

    private fun calculateNumColumns(): Int {
        val displayMetrics = context.resources.displayMetrics

        // Screen width minus twice the normal and twice the medium dimension, turned from pixels
        // into dp by dividing by density, then split into 90dp columns and truncated. E.g. 1080px
        // at density 3 with dimensions of 48px and 72px gives (1080-96-144)/3/90 = 3.1, so 3.
        return ((displayMetrics.widthPixels
                - (getDimen(R.dimen.normal) * 2)
                - (getDimen(R.dimen.medium) * 2)) / displayMetrics.density / 90).toInt()
    }

    private fun getDimen(@DimenRes dimen: Int): Float {
        return context.resources.getDimension(dimen)
    }
}
