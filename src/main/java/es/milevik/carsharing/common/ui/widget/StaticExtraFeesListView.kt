package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.recyclerview.adapter.ExtraFeesAdapter
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.StaticExtraFeesListViewBinding
import es.milevik.carsharing.usecases.fees.GetStaticExtraFeesUseCase
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * List of the static extra fees of the current market: the model's own list when there is one,
 * else the "default" one, in the device language or else in "EN".
 */
class StaticExtraFeesListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val binding = StaticExtraFeesListViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun setModelAndSetupRecyclerVA(model: String) {
        val locationId = MarketManager.getCurrentMarket()?.id ?: return
        viewScope.launch {
            val result = GetStaticExtraFeesUseCase().getFees(LocationId(locationId))
            if (result is Result.Success) {
                val byLanguage = result.data[model] ?: result.data["default"] ?: return@launch
                val fees = byLanguage[Locale.getDefault().language.uppercase()] ?: byLanguage["EN"] ?: return@launch
                binding.faresRecyclerview.layoutManager = LinearLayoutManager(context)
                binding.faresRecyclerview.adapter = ExtraFeesAdapter(fees)
            }
        }
    }
}
