/*
 * Shows the saving packs for the current market, with their buy limits and an optional rebuy
 * button. `init` makes sure the session is connected, reconnecting first if needed, then
 * `requestPacksAndBuyLimits` loads the packs and then the buy limits inside `lifecycleScope`. It
 * builds the list with `initForm` and the button with `initRebuyButton`, both of which read the
 * `savingPacks` and `buyLimits` fields it has just filled. A successful return from the rebuy
 * screen runs the whole load again.
 */
package es.milevik.carsharing.profile.savingpacks

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.SavingPacksFragmentBinding
import es.milevik.carsharing.model.PackItemType
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.model.SavingPackRebuyItem
import es.milevik.carsharing.usecases.savingpacks.SavingPacksUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavingPacksFragment : ViewBindingBaseFragment<SavingPacksFragmentBinding>() {


    interface Observer {
        fun onNextClicked()
    }

    companion object {
        private const val TAG = "SavingPacksFragment"

        fun newInstance() = SavingPacksFragment()
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = SavingPacksFragmentBinding::inflate

    /**
     * Registered observers are dropped in `onStop`.
     */
    private val observers = mutableSetOf<Observer>()
    private var buyLimits: SavingPackBuyLimit? = null
    /**
     * `initForm` replaces this with its reordered list, so `initRebuyButton` matches against that
     * list.
     */
    private var savingPacks: List<SavingPack> = listOf()


    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        checkConnectionAndRequestBuyLimits()
    }

    private fun initForm() {
        val ptvForm: RecyclerView = binding.ptvForm
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }

        // Special packs first, then basic ones, each group sorted by order
        savingPacks = savingPacks.sortedBy { it.type }
        val specialList = savingPacks.filter { it.type == PackItemType.SPECIAL }.sortedBy { it.order }.toArrayList()
        val basicList = savingPacks.filter { it.type == PackItemType.BASIC }.sortedBy { it.order }.toArrayList()
        specialList.addAll(basicList)
        savingPacks = specialList
        // This local copy shadows the field, so the adapter's `apply` block gets the reordered
        // list.
        val savingPacks = savingPacks

        ptvForm.layoutManager = LinearLayoutManager(requireContext())

        // Raises the recycled-view pool cap to 999 for each view type id equal to a `PackItemType`
        // ordinal.
        PackItemType.values().forEach {
            ptvForm.recycledViewPool.setMaxRecycledViews(it.ordinal, 999)
        }

        ptvForm.adapter = SavingPacksFormAdapter(
            specialList.toMutableList(),
            buyLimits,
            requireContext()
        ).apply {
            setFormItems(savingPacks)
        }
    }

    /**
     * Declared as a property initializer because AndroidX requires `registerForActivityResult` to
     * be called before the fragment is started.
     */
    private val rebuySavingPacksLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // This is done to refresh the list of Saving Packs after buying a penitential Pack
                checkConnectionAndRequestBuyLimits()
            }
        }

    private fun initRebuyButton(){
        // The button stays hidden unless the async check below finds a matching pack, and this
        // also hides it again on each reload.
        binding.buttonsLayout.visibility = View.GONE
        lifecycleScope.launch {
            val rebuySavingPacks = getRebuySavingPacks()
            if (rebuySavingPacks.isNotEmpty()) {
                // Only the first rebuy item is considered. If its `productId` is 7, the button is
                // shown only when a pack with id 7 has `rebuyFlag` set.
                val productId = rebuySavingPacks[0].productId
                savingPacks.forEach { pack ->
                    if (pack.id == productId) {
                        if (pack.rebuyFlag) {
                            binding.buttonsLayout.visibility = View.VISIBLE
                            binding.rebuySavingPacks.setOnClickListener {
                                Navigator.goToRebuySavingPack(requireContext(), pack, rebuySavingPacksLauncher)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty list on error after logging it, so the caller just keeps the button hidden.
     */
    private suspend fun getRebuySavingPacks(): List<SavingPackRebuyItem> {
        val useCase = SavingPacksUseCases().checkRebuyList()
        var rebuyList = listOf<SavingPackRebuyItem>()
        when (useCase) {
            is Result.Success -> { rebuyList = useCase.data}
            is Result.Error -> {
                Logger.e(TAG, "Error while getting SavingPackRebuyList. Msg: ${
                    getString(
                        useCase.errorMessageResId
                    )
                }")

            }
        }
        return rebuyList
    }

    private fun checkConnectionAndRequestBuyLimits() {
        if (Injector.sessionManager.isConnected) {
            requestPacksAndBuyLimits()
        } else {
            // The spinner is shown before the suspend reconnect. The request runs after
            // `reconnect` returns, and its outcome is not checked here.
            setLoading(true)
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                requestPacksAndBuyLimits()
            }
        }
    }

    private fun requestPacksAndBuyLimits(): Job = lifecycleScope.launch {
        setLoading(true)

        // With no market for the current location, `marketId` is null and no packs are requested.
        val marketId = MarketManager.getMarketByLocationOrNull()?.id?.let { LocationId(it) }
        val getSavingPacksResult = marketId?.let { SavingPacksUseCases().getSavingPacks(it) }
        // On a null or failed result, `savingPacks` keeps its previous value, which is empty on
        // the first load.
        if (getSavingPacksResult is Result.Success) {
            savingPacks = getSavingPacksResult.data
        }
        // With no packs, the buy-limit request is skipped and an empty form is built.
        if (savingPacks.isEmpty()) {
            setLoading(false)
            initForm()
            initRebuyButton()
            return@launch
        }

        when (val buyLimitResult = SavingPacksUseCases().checkBuyLimit(marketId)) {
            is Result.Success -> {
                buyLimits = buyLimitResult.data
            }
            is Result.Error -> {
                // `buyLimits` keeps its previous value, which is null on the first load, and the
                // form is still built.
                Logger.e(TAG, "Could not get buy limits")
            }
        }
        // Built only after both requests finish, so the adapter receives the newest `buyLimits`.
        setLoading(false)
        initForm()
        initRebuyButton()
    }
}
