/*
 * setModelAndSetupRecyclerVA loads the flat rates of the selected market and model on the main
 * thread through GetFlatRateUseCase. It then installs a grid whose column count comes from the
 * screen width. A failure is only logged and leaves the grid unchanged.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.recyclerview.adapter.FlatRateAdapter
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.VehicleFlatRateListViewBinding
import es.milevik.carsharing.usecases.map.GetFlatRateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The flat rates of one vehicle model in the selected market, shown as a grid of 90 dp cells.
 */
class VehicleFlatRateListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = VehicleFlatRateListViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun setModelAndSetupRecyclerVA(model: String) {
        viewScope.launch {
            val locationId = MarketManager.getSelectedMarketOrDefault().id
            when (val result = GetFlatRateUseCase.getFlatRates(locationId, model)) {
                is Result.Success -> {
                    // The layout manager and adapter are replaced on every successful call.
                    binding.faresRecyclerview.layoutManager = GridLayoutManager(context, numColumns())
                    binding.faresRecyclerview.adapter = FlatRateAdapter(context, result.data)
                }
                else -> Logger.e(TAG, "Could not load the flat rates of $model")
            }
        }
    }

    /**
     * The same column count as FlatRateAdapter uses to end its rows, at least one.
     */
    private fun numColumns(): Int {
        val displayMetrics = resources.displayMetrics
        // Both dimensions are in pixels and are doubled for the left and right sides.
        val padding = (resources.getDimension(R.dimen.normal) + resources.getDimension(R.dimen.medium)) * 2
        // Pixels are turned into dp and divided by the 90 dp cell, truncating. With a 1080 px
        // width, density 3 and 48 px padding, 1032 / 3 / 90 = 3.8 gives 3 columns; a very narrow
        // screen still gets one.
        return ((displayMetrics.widthPixels - padding) / displayMetrics.density / 90).toInt().coerceAtLeast(1)
    }

    companion object {
        private const val TAG = "VehicleFlatRateListView"
    }
}
