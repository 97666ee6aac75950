/*
 * Lets the user redeem a promo code and shows their accumulated promo balance. When the
 * connectivity monitor reports a connection while the fragment is started, the session is
 * reconnected if needed and the bonus list for the current market, or else the customer's default
 * location, is loaded and its accumulated values summed into the balance text. Validating a code
 * notifies the registered observers, claims the code and writes a message that depends on the
 * result type. A bonus with an amount also reloads the list. The loaded promos list is shared with
 * the "see more" link, which hands it to navigation.
 */
package es.milevik.carsharing.profile.addpromo

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.ResultClaimBonusType
import es.milevik.carsharing.databinding.AddPromoCodeFragmentBinding
import es.milevik.carsharing.usecases.profile.ClaimBonusUseCase
import es.milevik.carsharing.usecases.profile.GetBonusListUseCase
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.launch

class AddPromoCodeFragment : ViewBindingBaseFragment<AddPromoCodeFragmentBinding>() {

    companion object {
        fun newInstance(): AddPromoCodeFragment {
            return AddPromoCodeFragment()
        }
    }

    /**
     * Cleared at the start of every load and replaced on success, so the "see more" link passes
     * whatever list is current when it is clicked, which can be empty while a load is running.
     */
    private var promos: ArrayList<PromoViewModel> = arrayListOf()
    /**
     * Filled in onStart and cleared in onStop, so button clicks notify observers only while the
     * fragment is started, and at most one entry exists per start cycle.
     */
    private val observers = arrayListOf<Observer>()
    private val connectivityMonitor = Injector.connectivityMonitor
    override val bindingInflater: (LayoutInflater) -> ViewBinding = AddPromoCodeFragmentBinding::inflate

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.myPromosObserver)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        connectivityMonitor.stopListening()
    }

    override fun init() {
        delegateLoading = true
        initButtons()
        setLoading(true)
        // The loading state set above stays on until the listener reports a connection and a load
        // finishes.
        connectivityMonitor.startListening(connectivityListener, false)
    }

    /**
     * When the session is disconnected, the reconnect suspends inside a coroutine and the load
     * starts only afterwards; the load then launches its own coroutine.
     */
    private fun checkConnectionAndLoadMyBonus() {
        if (Injector.sessionManager.isConnected) {
            loadPromosAndCalculateBalance()
        } else {
            lifecycleScope.launch {
                Injector.sessionManager.reconnect()
                loadPromosAndCalculateBalance()
            }
        }
    }

    private fun initButtons() {
        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        binding.bonusCodeEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A code needs at least three characters: "AB" disables the button and "ABC"
                // enables it. Clearing the error on every edit removes a message left by a failed
                // claim.
                binding.validateBonusButton.isEnabled = s.toString().length > 2
                binding.bonusCodeLayout.error = null
            }
        })
        binding.validateBonusButton.setOnClickListener {
            observers.forEach {
                it.onClaimBonusClicked()
            }
            claimBonus(binding.bonusCodeEdittext.text.toString())
            binding.bonusCodeLayout.error = null
        }
    }


    /**
     * Each click builds a new use case carrying the claim analytics observer and returns the
     * launched Job.
     */
    private fun claimBonus(code: String) = lifecycleScope.launch {
        setLoading(true)
        val cbuc = ClaimBonusUseCase(
            observers = setOf(
                Injector.analyticsObservers.claimBonusObserver
            )
        )
        when (val result = cbuc.claimBonus(code)) {
            is Result.Success -> {
                hideKeyboard()
                // Setting empty text fires afterTextChanged, which disables the button again
                // because the length is 0.
                binding.bonusCodeEdittext.setText("")
                when (result.data.type) {
                    // Only a bonus with a non-null amount updates the text and reloads the
                    // balance. Without an amount, the confirmation view still appears with
                    // whatever text it already held.
                    ResultClaimBonusType.BONUS.type -> result.data.amount?.let {
                        val moneyString = it.format(NumberFormats.TwoOptionalDecimals)
                        binding.validPromoBalanceText.text = getString(
                            R.string.WALLET_PROMO_VIEW_TEXT_BONUS,
                            "$moneyString€"
                        )
                        loadPromosAndCalculateBalance()
                    }
                    ResultClaimBonusType.PROMOTION.type -> {
                        // The text is chosen by which fields are present. With percentage 10 and
                        // an amount, both "10%" and the formatted euro amount appear. With an
                        // amount alone, only the euro text appears. Otherwise only the percentage
                        // is shown.
                        val moneyString = result.data.amount.format(NumberFormats.TwoOptionalDecimals)
                        binding.validPromoBalanceText.text = when {
                            result.data.amount != null && result.data.percentage != null ->
                                getString(
                                    R.string.WALLET_PROMO_VIEW_TEXT_PROMO_BOTH,
                                    "${result.data.percentage}%",
                                    "$moneyString€"
                                )
                            result.data.amount != null ->
                                getString(
                                    R.string.WALLET_PROMO_VIEW_TEXT_PROMO_AMOUNT,
                                    "$moneyString€"
                                )
                            else -> getString(
                                R.string.WALLET_PROMO_VIEW_TEXT_PROMO_PERC,
                                "${result.data.percentage}%"
                            )
                        }
                    }
                    // Types that match none of these values also fall through without changing the
                    // text, but the confirmation view is still shown.
                    ResultClaimBonusType.UNKNOWN.type -> {
                        // no action
                    }
                }
                showConfirmationView()
            }
            is Result.Error -> {
                // A failed claim shows the error under the input and hides any confirmation left
                // from an earlier success.
                binding.bonusCodeLayout.error = getString(R.string.WALLET_PROMO_CODE_ERROR)
                hideConfirmationView()
            }
        }

        setLoading(false)
    }

    private fun loadPromosAndCalculateBalance() = lifecycleCoroutineScope().launch {
        setLoading(true)
        promos.clear()
        // The market found by location takes priority and the customer's default location is the
        // fallback. If both are null, no request is made, the result is null and the else branch
        // leaves the balance untouched.
        val locationId = MarketManager.getMarketByLocationOrNull()?.id?.let { LocationId(it) }
            ?: Injector.localStorageManager.customer.defaultLocation?.let { LocationId(it) }
        when (val result = locationId?.let { GetBonusListUseCase().getBonus(locationId = it) }) {
            is Result.Success -> {
                promos = result.data.toArrayList()
                // The coroutine belongs to the fragment's lifecycle, not the view's, so the view
                // may already be gone when the request returns. Writing to the binding then is
                // skipped.
                if (!isDestroyed && isAdded) {
                    // Only accumulated promos count: values 3 and 2.5 accumulated plus 10 not
                    // accumulated give a balance of 5.5.
                    val balance = promos.filter { it.isAccumulated }.sumOf { it.value }
                    binding.balanceValueText.text = SpanUtils.createSpannedEuroWithFontAndSize(
                        binding.root.context,
                        getString(R.string.PROMOS_BALANCE, balance),
                        R.font.mblz_bold,
                        0.7f
                    )
                }
            }
            is Result.Error -> {
                // The popup clears the loading state itself before the final setLoading call below
                // runs.
                showErrorPopup(result.errorMessageResId)
            }
            else -> {}
        }
        setLoading(false)
    }

    private fun lifecycleCoroutineScope(): LifecycleCoroutineScope = lifecycleScope

    private fun showConfirmationView() {
        binding.validPromoContainer.visibility = View.VISIBLE
        binding.validPromoImage.visibility = View.VISIBLE
        binding.seeMorePromosText.visibility = View.VISIBLE
        // The click listener is set again on every successful claim and reads promos at click
        // time.
        binding.seeMorePromosText.setOnClickListener {
            MainNavigator.goToMorePromos(promos)
        }
    }

    private fun hideConfirmationView() {
        binding.validPromoContainer.visibility = View.GONE
        binding.validPromoImage.visibility = View.GONE
        binding.seeMorePromosText.visibility = View.GONE
    }

    private fun showErrorPopup(message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    /**
     * A false report is ignored. On true, launchWhenStarted holds the load until the fragment is
     * at least started.
     */
    private val connectivityListener: (Boolean) -> Unit = {
        if (it) {
            lifecycleScope.launchWhenStarted {
                checkConnectionAndLoadMyBonus()
            }
        }
    }

    /**
     * This fragment only calls onClaimBonusClicked, when the validate button is pressed.
     */
    interface Observer {
        fun onBuyBundleClicked(url: String)
        fun onClaimBonusClicked()
    }
}
