package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.recyclerview.adapter.FlatRateAdapter
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.VehicleFlatRateListViewBinding
import es.milevik.carsharing.usecases.map.GetFlatRateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Grid of the flat rates of one vehicle model in the current market.
 */
class VehicleFlatRateListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val binding = VehicleFlatRateListViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun setModelAndSetupRecyclerVA(model: String) {
        val locationId = MarketManager.getCurrentMarket()?.id ?: return
        viewScope.launch {
            val result = GetFlatRateUseCase.getFlatRates(locationId, model)
            if (result is Result.Success) {
                // Same column count as FlatRateAdapter uses to mark the end of each row.
                val metrics = resources.displayMetrics
                val columns = ((metrics.widthPixels - resources.getDimension(R.dimen.normal) * 2
                        - resources.getDimension(R.dimen.medium) * 2) / metrics.density / 90).toInt()
                binding.faresRecyclerview.layoutManager = GridLayoutManager(context, columns.coerceAtLeast(1))
                binding.faresRecyclerview.adapter = FlatRateAdapter(context, result.data)
            }
        }
    }
}
