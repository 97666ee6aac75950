/*
 * Shows a list of active promotions and bonuses, which either arrives through newInstance or is
 * fetched for the market of the current location. init wires the back button and then launches a
 * lifecycle coroutine. That coroutine first reconnects the session if it is disconnected. It then
 * shows a passed-in list at once or, if that list is empty, requests bonuses. In both paths the
 * recycler is built before loading is switched off.
 */
package es.milevik.carsharing.profile.balancepromos

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.MoreActivePromosFragmentBinding
import es.milevik.carsharing.profile.balancepromos.recyclerview.MoreActivePromosAdapter
import es.milevik.carsharing.usecases.profile.GetBonusListUseCase
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.launch

class MoreActivePromosFragment : ViewBindingBaseFragment<MoreActivePromosFragmentBinding>() {
    companion object {
        /**
         * The list is kept in a plain field, not in fragment arguments, and defaults to empty,
         * which makes init fetch promos itself.
         */
        fun newInstance(promos: ArrayList<PromoViewModel> = arrayListOf()): MoreActivePromosFragment {
            val fragment = MoreActivePromosFragment()
            fragment.promos = promos
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = MoreActivePromosFragmentBinding::inflate

    private var promos: ArrayList<PromoViewModel> = arrayListOf()

    override fun init() {
        delegateLoading = true
        initListeners()
        lifecycleScope.launch {
            // Reconnect is awaited before either branch, so the bonus request in requestPromos
            // only starts after it returns.
            if (!Injector.sessionManager.isConnected) {
                setLoading(true)
                Injector.sessionManager.reconnect()
            }
            if (promos.isEmpty()) {
                requestPromos()
            } else {
                initPromosRecycler(promos)
                setLoading(false)
            }

        }
    }

    private suspend fun requestPromos() {
        setLoading(true)
        // This local list shadows the field and stays empty when there is no market, no id or no
        // Success result. The recycler is then still built with zero rows and loading is cleared.
        var promos: ArrayList<PromoViewModel> = arrayListOf()
        MarketManager.getMarketByLocationOrNull()?.id?.let {
            val result = GetBonusListUseCase().getBonus(
                    LocationId(it)
            )
            // Any other Result, such as an error, leaves the list empty rather than showing a
            // message.
            if (result is Result.Success) promos = result.data.toArrayList()
        }
        initPromosRecycler(promos)
        setLoading(false)
    }

    private fun initListeners() {
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
    }

    private fun initPromosRecycler(promos: ArrayList<PromoViewModel>) {
        binding.promosRecycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = MoreActivePromosAdapter(promos)
        }
    }

}
