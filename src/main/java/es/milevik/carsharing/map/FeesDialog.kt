package es.milevik.carsharing.map

import android.app.Activity
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.firebase.feeLink
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.AdditionalFee
import es.milevik.carsharing.databinding.AdditionalFeesViewBinding
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.fees.ApplyAdditionalFeeUseCase
import es.milevik.carsharing.usecases.fees.RegisterFeeUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FeesDialog(activity: Activity) :
    ViewBindingBaseDialog<AdditionalFeesViewBinding>(
        activity,
        R.style.TranslucentDialogTheme
    ) {
    companion object {

        private const val TAG = "FeesDialog"

        private var instance: FeesDialog? = null


        /**
         * Shows / creates new FeesDialog and triggers its setup method with incoming params
         * Prevents from creating more than one instance of the dialog
         * @param newReservationCode - code for current reservation
         * @param fees - data to be used in the dialog
         * @param activity - owner activity
         * @param onFeesEndCallback - returns when the dialog gets dismissed
         */
        fun showInstance(newReservationCode: String,
                         fees: ArrayList<AdditionalFee>,
                         activity: Activity,
                         onFeesEndCallback: () -> Unit) {
            if (instance == null) {
                instance = FeesDialog(activity).apply {
                    // Clearing the singleton here lets the next showInstance() build a fresh
                    // dialog; the callback runs on every dismiss, including the one after the last
                    // fee.
                    setOnDismissListener {
                        instance = null
                        onFeesEndCallback.invoke()
                    }
                    setCancelable(false)
                }
            }

            instance?.apply {
                if (!isShowing) {
                    show()
                }
                // Runs after show() so the binding and listeners from init() already exist when
                // setup() writes to the views.
                setup(newReservationCode, fees)
            }
        }

        /**
         * Dismisses current instance of the dialog
         */
        fun dismissInstance() {
            if (instance?.isShowing == true) {
                instance?.dismiss()
            }
        }

        /**
         *  Dismisses current instance of the dialog without returning completion callback
         */
        fun dismissInstanceIgnoreCallback() {
            if (instance?.isShowing == true) {
                // Replacing the listener skips the callback, so the singleton is cleared here and
                // the next showInstance() builds a fresh dialog.
                instance?.setOnDismissListener {}
                instance?.dismiss()
                instance = null
            }
        }
    }

    /**
     * Runs on Main so coroutines can touch the binding directly; SupervisorJob keeps one failed
     * launch from cancelling later ones.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val pendingFees = arrayListOf<AdditionalFee>()

    private var isLoading = false

    private var reservationCode = ""

    interface Observer {
        fun onAcceptClicked(feeId: String)
        fun onCancelClicked(feeId: String)
    }

    private val observers = mutableSetOf<Observer>()

    override fun onCreateBinding(): AdditionalFeesViewBinding {
        return AdditionalFeesViewBinding.inflate(layoutInflater)
    }

    init {
        setOwnerActivity(activity)
    }

    override fun init() {
        observers.add(Injector.analyticsObservers.feesDialogObserver)
        binding.acceptButton.setOnClickListener {
            onAcceptButtonClick()
        }
        binding.cancelButton.setOnClickListener {
            onCancelButtonClick()
        }
        binding.linkText.text = FirebaseRemoteConfig.getInstance().feeLink
        binding.linkText.setOnClickListener {
            onLinkClick()
        }
    }

    /**
     * Sets all the necessary values and creates UI components
     * @param newReservationCode - code for current reservation
     * @param fees - data to be used in the dialog
     */
    fun setup(newReservationCode: String,
              fees: ArrayList<AdditionalFee>) {
        // In case the fees belong to the same reservation -> dismiss this dialog
        if (reservationCode == newReservationCode) {
            dismiss()
            return
        }
        reservationCode = newReservationCode
        pendingFees.clear()
        pendingFees.addAll(fees)
        fees.firstOrNull()?.let { fee ->
            showFee(fee)
        }
    }

    /**
     * Displays fee info ui components
     * @param fee
     */
    private fun showFee(fee: AdditionalFee) {
        // Takes the word just before the first "€" and re-appends the symbol, so for "Pay 5€
        // extra" the prefix is "5€"; with no "€" the whole description's last word is used, and
        // with a null description the prefix is just "€".
        val prefix = fee.fullDescription
            ?.substringBefore("€")
            ?.substringAfterLast(" ")
            .orEmpty()
            .plus("€")
        val primary = SpanUtils.createBoldSpan(binding.root.context,
                               fee.fullDescription.orEmpty(),
                            arrayListOf(prefix, "0€"))
        val secondary = SpanUtils.createClickableSpan(binding.root.context,
                                                      fee.secondaryText.toString(),
                                                      getString(R.string.TERMS_AND_CONDITIONS),
                                                      )
        binding.run {
            primaryText.text = primary
            selectAlwaysText.text = fee.description.toString()
            linkText.text = secondary
            selectAlwaysText.isChecked = false
        }
    }

    /**
     * Removes current fee
     * If the next fee exists => shows it
     */
    private fun showNextFee() {
        // Drops the fee just handled; when none remain the dialog closes, otherwise the new head
        // is shown with its checkbox reset.
        if (pendingFees.isNotEmpty()) {
            pendingFees.removeAt(0)
        }
        if (pendingFees.isEmpty()) {
            dismiss()
        } else {
            showFee(pendingFees.first())
        }
    }

    /**
     * Accept button listener
     * In case the checkbox is checked -> calls api to register
     */
    private fun onAcceptButtonClick() {
        setLoading(true)
        val isAlwaysChecked = binding.selectAlwaysText.isChecked
        viewScope.launch {
            val rentalCode = RentalManager.currentRental?.reservation?.code
            // The fee acted on is always the head of pendingFees, which showFee() is displaying.
            val feeId = pendingFees.firstOrNull()?.id
            // Only the presence of a current rental is checked; the fee itself is applied against
            // reservationCode from setup().
            if (rentalCode == null || feeId == null) {
                showErrorPopup()
            } else {
                // Registration happens inside applyFee() on success, before the checkbox is reset.
                applyFee(feeId)
            }
            setLoading(false)
            // Observers and analytics hear about the accept even when applying failed, as long as
            // a fee was present.
            feeId?.let {
                observers.forEach { it.onAcceptClicked(feeId)}
                (logUserClickEvent(true, isAlwaysChecked))
            }

        }
    }

    /**
     * Calls api to apply particular fee
     * Shows next fee or an error popup
     */
    private suspend fun applyFee(feeId: String) {
        // On success the queue advances; on error the same fee stays on screen so the user can
        // retry or cancel.
        when (val result = ApplyAdditionalFeeUseCase().applyFee(reservationCode, feeId)) {
            is Result.Success -> {
                Logger.d(TAG, "fee applied: feeName->${result.data.name.orEmpty()}")
                if (binding.selectAlwaysText.isChecked) {
                    registerFee(feeId)
                }
                showNextFee()
            }
            is Result.Error -> {
                Logger.d(TAG, "fee error: feeId->$feeId")
                showErrorPopup()
            }
        }
    }

    /**
     * Calls api to register particular fee
     */
    private suspend fun registerFee(feeId: String) {
        RegisterFeeUseCase().registerFee(feeId)
    }

    /**
     * Cancel button listener
     */
    private fun onCancelButtonClick() {
        pendingFees.firstOrNull()?.id?.let { feeId ->
            observers.forEach { it.onCancelClicked(feeId)}
            logUserClickEvent(false)
        }
        showNextFee()
    }

    /**
     * Tracks the user click on accept / reject
     * @param isAccepted - whether the fee was accepted
     */
    private fun logUserClickEvent(isAccepted: Boolean, isAlwaysChecked: Boolean = binding.selectAlwaysText.isChecked) {
        // Sent as JSON so the tracker records whether the "always" checkbox was ticked at click
        // time.
        val params = mutableMapOf<String, Any>("extra_fee_default" to isAlwaysChecked)
        TrackUserClickEventUseCase.trackEvent(
            if (isAccepted) UserClickEvent.FeeAccepted else UserClickEvent.FeeRejected,
            Injector.serializer.toJson(params)
        )
    }

    /**
     * Opens the current fee link in browser
     */
    private fun onLinkClick() {
        // first() throws if the queue is empty, which happens when the link is tapped before
        // setup() delivered any fee.
        val url = pendingFees.first().link.orEmpty()
        if (url.isNotEmpty()) {
            launchUrl(context, url)
        }
    }

    /**
     * Alert error message
     */
    private fun showErrorPopup(@StringRes message: Int = R.string.GENERIC_ERROR,
                               onDismiss: () -> Unit = {}) {
        // Nothing is shown if the dialog has no owner activity, since the alert needs one to
        // attach to.
        ownerActivity?.let {
            DialogFactory.showAlertDialog(
                context = it,
                message = getString(message),
                positiveButtonText = getString(R.string.ACCEPT),
                onDismiss = { onDismiss.invoke() })
        }
    }

    private fun setLoading(value: Boolean) {
        binding.progress.root.isVisible = value
        isLoading = value
    }
}
