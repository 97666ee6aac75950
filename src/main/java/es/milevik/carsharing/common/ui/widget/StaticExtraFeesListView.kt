/*
 * setModelAndSetupRecyclerVA starts a main-thread coroutine in the view's own scope and loads the
 * selected market's fees through GetStaticExtraFeesUseCase. It then picks one list and hands it to
 * a new ExtraFeesAdapter. A failed load is only logged and leaves the list as it was. Each call
 * launches a separate load, so when calls overlap the last one to finish sets the adapter.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.recyclerview.adapter.ExtraFeesAdapter
import es.milevik.carsharing.common.utils.Logger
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
 * The static extra fees of the selected market for one vehicle model, in the app's language.
 * The fees are keyed by model (else "default"), then by language code (else "EN").
 */
class StaticExtraFeesListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = StaticExtraFeesListViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * SupervisorJob keeps one failed load from cancelling the scope for later calls.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun setModelAndSetupRecyclerVA(model: String) {
        viewScope.launch {
            val locationId = LocationId(MarketManager.getSelectedMarketOrDefault().id)
            when (val result = GetStaticExtraFeesUseCase().getFees(locationId)) {
                is Result.Success -> {
                    val byLanguage = result.data[model] ?: result.data[DEFAULT_KEY]
                    // A Spanish device yields "es", uppercased to "ES"; Locale.ROOT keeps the
                    // uppercasing independent of the device's own case rules.
                    val language = Locale.getDefault().language.uppercase(Locale.ROOT)
                    // A model "X" with no entry uses the "default" map, and a missing "ES" list
                    // falls back to "EN". With neither, an empty list is shown.
                    val fees = byLanguage?.get(language) ?: byLanguage?.get(DEFAULT_LANGUAGE) ?: arrayListOf()
                    binding.faresRecyclerview.layoutManager = LinearLayoutManager(context)
                    binding.faresRecyclerview.adapter = ExtraFeesAdapter(fees)
                }
                else -> Logger.e(TAG, "Could not load the extra fees of $model")
            }
        }
    }

    companion object {
        private const val TAG = "StaticExtraFeesListView"
        private const val DEFAULT_KEY = "default"
        private const val DEFAULT_LANGUAGE = "EN"
    }
}
