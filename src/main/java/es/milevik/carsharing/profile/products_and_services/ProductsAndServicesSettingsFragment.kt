/*
 * Shows a settings screen with a single switch for opting in to an extra fee. The switch starts
 * from the stored customer's state, and its description and link come from the first additional
 * fee, which is fetched once and cached. While a rental is ongoing the switch is locked. Saving
 * notifies observers, logs a click event, and registers the fee only if the switch differs from
 * the stored state. It then refreshes the customer on success and recomputes whether save stays
 * enabled.
 */
package es.milevik.carsharing.profile.products_and_services

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.AdditionalFee
import es.milevik.carsharing.databinding.ProductsAndServicesSettingsFragmentBinding
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.fees.GetAdditionalFeesUseCase
import es.milevik.carsharing.usecases.fees.RegisterFeeUseCase
import es.milevik.carsharing.usecases.profile.CustomerUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductsAndServicesSettingsFragment :
    ViewBindingBaseFragment<ProductsAndServicesSettingsFragmentBinding>() {

    companion object {
        private const val TAG = "ProductsAndServicesFragment"

        fun newInstance(): ProductsAndServicesSettingsFragment {
            return ProductsAndServicesSettingsFragment()
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ProductsAndServicesSettingsFragmentBinding::inflate
    /**
     * Every observer is notified on each save click, before any network work starts; init adds the
     * analytics observer.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()

    interface Observer{
        fun onSaveClicked()
    }

    override fun init() {
        delegateLoading = true
        initButtons()

        observers.add(Injector.analyticsObservers.productsAndServicesObserver)
    }

    private fun initButtons(): Job {
        binding.toolbar.setOnBackButtonClickListener { MainNavigator.goBack() }

        // The save button's enabled state is always measured against this same stored value.
        binding.extraFeeSwitch.isChecked = isFeeCheckEnabled(customer)

        if (RentalManager.currentRental == null) {
            binding.extraFeeSwitch.isEnabled = true
            // Toggling is possible only when there is no current rental. For example, if the
            // stored value is true and the user switches it off, save becomes enabled; switching
            // back on disables it again.
            binding.extraFeeSwitch.setOnCheckedChangeListener { _, _ ->
                binding.saveButton.isEnabled = isSaveChangesButtonEnabled()
            }
        } else {
            binding.extraFeeSwitch.isEnabled = false
            binding.extraFeeSwitch.isClickable = false
        }
        binding.saveButton.setOnClickListener { onSaveButtonClick() }

        // The fee is loaded asynchronously. Without a fee the text is cleared; otherwise the
        // description is followed by the fee's secondary text on a new line, made clickable as the
        // terms link.
        return lifecycleScope.launch {
            val fee = getFee()

            if (fee == null) {
                binding.extraFeeText.text = ""
            } else {
                val termsAndConditions =
                    SpanUtils.createClickableSpan(
                        requireContext(),
                        "\n${fee.secondaryText ?: ""}",
                        getString(R.string.TERMS_AND_CONDITIONS)
                    )

                binding.extraFeeText.text =
                    TextUtils.concat(fee.description.toString(), termsAndConditions)
            }

            //Dismiss link text if ongoing rental
            if (RentalManager.currentRental == null) {
                binding.extraFeeText.setOnClickListener { onFeeLinkClick() }
            }
        }
    }

    private fun onSaveButtonClick() {
        observers.forEach { it.onSaveClicked() }

        lifecycleScope.launch {
            setLoading(true)

            // This is read from the stored customer before any registration, so the comparison
            // below uses the pre-save state.
            val prevStateValue = isFeeCheckEnabled(customer)
            logUserClickEvent() //Log user click event

            // The fee is registered only when the switch differs from the stored state. A failed
            // registration yields false, so the customer is not refreshed.
            val hasStateChanged = if (prevStateValue != binding.extraFeeSwitch.isChecked) {
                applyFeeChanges()
            } else {
                false
            }

            //Refresh customer data
            if (hasStateChanged){
                // This runs only after a successful registration; the save button state below is
                // then recomputed from the stored customer.
                CustomerUseCases().getCustomer()
            }

            binding.saveButton.isEnabled = isSaveChangesButtonEnabled()
            setLoading(false)
        }
    }

    private fun isSaveChangesButtonEnabled() =
        isFeeCheckEnabled(customer) != binding.extraFeeSwitch.isChecked

    fun isLoading(isLoading: Boolean) {
        setLoading(isLoading)
    }

    private fun onFeeLinkClick(): Job {
        return lifecycleScope.launch {
            // This reuses the cached fee. A missing fee or a null link makes the click do nothing.
            val url = getFee()?.link ?: return@launch
            requireContext().launchUrl(url)
        }
    }

    private var fee: AdditionalFee? = null
    /**
     * Only a non-null first fee is cached, so while no fee is found every call fetches again.
     */
    private suspend fun getFee(): AdditionalFee? {
        if (fee == null) {
            fee = GetAdditionalFeesUseCase().getFees(true).firstOrNull()
        }
        return fee
    }

    private val customer: Customer
        get() = Injector.localStorageManager.customer

    private suspend fun applyFeeChanges(): Boolean {
        // With no fee there is nothing to register, and the save is treated as unchanged.
        val fee = getFee() ?: return false

        return when (val result = RegisterFeeUseCase().registerFee(
            fee.id, binding.extraFeeSwitch.isChecked
        )) {
            is Result.Success -> true
            is Result.Error -> {
                showErrorPopup(result.errorMessageResId)
                false
            }
        }
    }

    private fun showErrorPopup(errorMessageResId: Int) {
        // Loading is cleared before the dialog; the save flow also clears it afterwards.
        setLoading(false)
        DialogFactory.showAlertDialog(
            requireActivity(),
            message = getString(errorMessageResId),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun logUserClickEvent() {
        // This logs the switch's new value, whether or not it differs from the stored state.
        val body = mapOf("extra_fee_default" to binding.extraFeeSwitch.isChecked)
        TrackUserClickEventUseCase.trackEvent(
            UserClickEvent.UpdateProfile, Injector.serializer.toJson(body)
        )
    }
}
