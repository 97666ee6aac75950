/*
 * Shows the current rental as a sliding card: a header line with status text, an icon and a timer,
 * above a VehicleInfoView that shows the vehicle and its action buttons. The rental is read fresh
 * from RentalManager.currentRental on every access, so each method sees its latest state and
 * throws if it has been cleared. updateState binds the vehicle, picks a mode, draws the header and
 * starts a one-second ticker in viewScope that keeps repainting it. Button presses become calls on
 * every registered OnRentalViewClickListener, with a ReservationStatusUseCase lookup as fallback
 * when that throws. Connectivity changes turn the damage button on or off.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.slideDown
import es.milevik.carsharing.common.extensions.slideUp
import es.milevik.carsharing.common.helpers.ConnectivityMonitor
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.RentalViewBinding
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.elapsedTime
import es.milevik.carsharing.model.remainingTime
import es.milevik.carsharing.model.secondsToExpire
import es.milevik.carsharing.model.isActive
import es.milevik.carsharing.model.isIdle
import es.milevik.carsharing.model.isInStandByMode
import es.milevik.carsharing.model.isNotActive
import es.milevik.carsharing.model.isStarted
import es.milevik.carsharing.usecases.map.rental.ReservationStatusUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class RentalView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.style.Widget_Zity_Rental
) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "RentalView"
    }

    private val connectivityMonitor: ConnectivityMonitor = Injector.connectivityMonitor
    /**
     * Callbacks are posted to the main looper, so changeToOnlineMode touches the view on the UI
     * thread whatever thread the monitor reports from.
     */
    private val connectivityListener: (Boolean) -> Unit = { isOnline ->
        Handler(context.mainLooper).post { changeToOnlineMode(isOnline) }
    }

    private var binding: RentalViewBinding = RentalViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * Dispatchers.Main lets those coroutines update views directly; cancelling the scope on detach
     * ends running timer loops and pending status lookups.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * A set, so registering the same listener twice notifies it once; mutableSetOf keeps insertion
     * order, so the analytics observer added in init is always told first.
     */
    private val onRentalViewClickListeners: MutableSet<OnRentalViewClickListener> = mutableSetOf()

    /**
     * Not cached, so a rental replaced or cleared in RentalManager is seen at once; a null rental
     * throws, which the standby and finish handlers catch.
     */
    private val rental: Rental
        get() {
            return RentalManager.currentRental ?: throw Exception("Rental can't be null in RentalView")
        }

    init {
        onRentalViewClickListeners.add(Injector.analyticsObservers.onRentalViewClickListener)
        setUpListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow: ")
        // Listening starts here and in show, and stops in both hide and onDetachedFromWindow.
        connectivityMonitor.startListening(connectivityListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow: ")
        connectivityMonitor.stopListening()
        viewScope.cancel()
    }

    /**
     * Connectivity listening starts before the slide-up, so the damage button state is current as
     * the card appears; onAnimationEnd runs in slideUp's completion callback.
     */
    fun show(onAnimationEnd: () -> Unit = {}) {
        connectivityMonitor.startListening(connectivityListener)
        slideUp {
            onAnimationEnd.invoke()
        }
    }

    fun hide(onAnimationEnd: () -> Unit = {}) {
        connectivityMonitor.stopListening()
        slideDown {
            onAnimationEnd.invoke()
        }
    }

    /**
     * Needs RentalManager to hold an IDLE or STARTED rental; otherwise it logs and leaves the view
     * untouched. Each call launches another ticker loop in viewScope.
     */
    fun updateState() {
        if (rental.isNotActive()) {
            Logger.e(TAG, "updateHeader: Rental invalid state, Rental must be IDLE or STARTED.")
            return
        }

        // The second argument tells the vehicle view whether the rental is active.
        binding.rentalVehicleInfoView.bind(rental.vehicle, rental.isActive())

        updateMode { mode ->
            updateHeader(mode)
        }

        initTimer()
    }

    fun setOnRentalViewClickListener(onRentalViewClickListener: OnRentalViewClickListener) {
        onRentalViewClickListeners.add(onRentalViewClickListener)
    }

    /**
     * Builds "<header> - <timer title>: <time>". An idle rental shows the booked text with the
     * time left before the reservation lapses; any other active rental shows the mode's own header
     * text with the time used so far.
     */
    private fun updateHeader(viewMode: VehicleInfoView.Mode) {
        if (rental.isNotActive()) {
            Logger.e(TAG, "updateHeader: Rental invalid state, Rental must be IDLE or STARTED.")
            return
        }

        val headerText: String
        val timerTitle: String
        val time: String

        when {
            rental.isIdle() -> {
                headerText = context.getString(R.string.VEHICLE_SELECTED_CARD_BOOKED)
                timerTitle = context.getString(R.string.VEHICLE_SELECTED_CARD_PENDING_TIME)
                time = rental.remainingTime
            }
            else -> {
                headerText = context.getString(viewMode.headerText)
                timerTitle = context.getString(R.string.VEHICLE_SELECTED_CARD_USE_TIME)
                time = rental.elapsedTime
            }
        }

        with(binding) {
            rentalViewHeader.apply {
                text = "$headerText - $timerTitle: $time"
                // Checks follow updateMode's order with idle tested first; a state matching none
                // passes 0, which leaves no start drawable.
                setCompoundDrawablesRelativeWithIntrinsicBounds(when {
                    rental.isIdle() -> R.drawable.ic_rental_idle
                    rental.isInStandByMode() -> R.drawable.ic_rental_standby
                    rental.isStarted() -> R.drawable.ic_rental_in_use
                    else -> 0
                }, 0, 0, 0)
            }
        }
    }

    /**
     * Sets the mode without redrawing the header; while a timer loop runs, its next tick replaces
     * this with the mode updateMode derives.
     */
    fun setRentalMode(mode: VehicleInfoView.Mode) {
        binding.rentalVehicleInfoView.setMode(mode)
    }

    /**
     * Order matters: an inactive rental is caught first as ParkedVehicle, and one that is both in
     * standby and started gets StandBy, not Driving. The mode is applied to the vehicle view
     * before the callback, so the header is drawn from that same mode.
     */
    private fun updateMode(callback: (mode: VehicleInfoView.Mode) -> Unit) {
        val mode: VehicleInfoView.Mode = when {
            rental.isNotActive() -> VehicleInfoView.Mode.ParkedVehicle
            rental.isInStandByMode() -> VehicleInfoView.Mode.StandBy
            rental.isStarted() -> VehicleInfoView.Mode.Driving
            rental.isIdle() -> VehicleInfoView.Mode.Reservation
            else -> VehicleInfoView.Mode.ParkedVehicle
        }
        binding.rentalVehicleInfoView.setMode(mode)
        callback.invoke(mode)
    }

    private fun changeToOnlineMode(isOnline: Boolean) {
        Logger.d(TAG, "Changing to online mode $isOnline")
        // Only the damage button depends on connectivity.
        binding.rentalVehicleInfoView.setIsNotifyDamageButtonEnabled(isOnline)
    }

    private fun setUpListeners() {
        binding.rentalVehicleInfoView.setOnNotifyDamageButtonClickListener {
            onNotifyDamageButtonClicked()
        }
        binding.rentalVehicleInfoView.setOnStandByButtonClickListener {
            onStandByButtonClicked()
        }
        // The unlock button shares the standby handler, so for an idle rental it asks for
        // activation and otherwise for a standby toggle.
        binding.rentalVehicleInfoView.setOnUnlockButtonClickListener {
            onStandByButtonClicked()
        }
        binding.rentalVehicleInfoView.setOnFinishButtonClickListener {
            onFinishButtonClicked()
        }

        // Address and model clicks pass the current rental's vehicle to each listener.
        binding.rentalVehicleInfoView.setOnAddressClickListener {
            for (listener in onRentalViewClickListeners) {
                listener.onVehicleAddressClick(rental.vehicle)
            }
        }

        binding.rentalVehicleInfoView.setOnVehicleModelClickListener {
            for (listener in onRentalViewClickListeners) {
                listener.onVehicleModelClick(rental.vehicle)
            }
        }
    }

    private fun onNotifyDamageButtonClicked() {
        for (listener in onRentalViewClickListeners) {
            listener.onNotifyDamagesClick()
        }
    }

    private fun onStandByButtonClicked() {
        // Read before the try, so the direct path and the fallback both report the standby state
        // the user saw when pressing.
        val inStandByMode = binding.rentalVehicleInfoView.isInStandByMode()
        try {
            when {
                rental.isIdle() -> for (listener in onRentalViewClickListeners) {
                    listener.onActivateRentalClick()
                }
                else -> {
                    for (listener in onRentalViewClickListeners) {
                        listener.onStandbyClick(inStandByMode)
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when the rental getter or a listener throws; the reservation status is then
            // fetched and the same idle or active decision is made on the returned rental. On
            // error, listeners get only the string resource id to show.
            Logger.e(TAG, e.message ?: "", e)
            viewScope.launch {
                when (val response = ReservationStatusUseCase().reservationStatus()) {
                    is Result.Success -> {
                        val activeRental = response.data
                        when {
                            activeRental.isIdle() -> for (listener in onRentalViewClickListeners) {
                                listener.onActivateRentalClick()
                            }
                            else -> {
                                for (listener in onRentalViewClickListeners) {
                                    listener.onStandbyClick(inStandByMode)
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        val errorMessage = response.errorMessageResId
                        val errorDescription = response.socketErrorDescription
                        for (listener in onRentalViewClickListeners) {
                            listener.onRentalViewError(errorMessage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Idle rentals are cancelled and other rentals finished; the catch mirrors
     * onStandByButtonClicked, with the same status lookup fallback.
     */
    private fun onFinishButtonClicked() {
        try {
            when {
                rental.isIdle() -> for (listener in onRentalViewClickListeners) {
                    listener.onCancelRentalClick()
                }
                else -> {
                    for (listener in onRentalViewClickListeners) {
                        listener.onFinishRentalClick()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            viewScope.launch {
                when (val response = ReservationStatusUseCase().reservationStatus()) {
                    is Result.Success -> {
                        val activeRental = response.data
                        when {
                            activeRental.isIdle() -> for (listener in onRentalViewClickListeners) {
                                listener.onCancelRentalClick()
                            }
                            else -> {
                                for (listener in onRentalViewClickListeners) {
                                    listener.onFinishRentalClick()
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        val errorMessage = response.errorMessageResId
                        val errorDescription = response.socketErrorDescription
                        for (listener in onRentalViewClickListeners) {
                            listener.onRentalViewError(errorMessage)
                        }
                    }
                }
            }
        }
    }

    // Refreshes the header every second until the rental ends or the reservation expires.
    private fun initTimer() = viewScope.launch {
        // initialDelayMillis = 0 paints the header at once, then once per second.
        val ticker = ticker(delayMillis = TimeUnit.SECONDS.toMillis(1L), initialDelayMillis = 0)
        launch {
            try {
                for (tick in ticker) {
                    // A rental that stops being active ends the loop without a final repaint.
                    if (rental.isNotActive()) {
                        break
                    } else {
                        // Example: an idle reservation at secondsToExpire = -1 dispatches expiry
                        // once and stops the loop; at 0 it is still repainted.
                        if (rental.isIdle() && rental.reservation.secondsToExpire < 0) {
                            RentalManager.dispatchRentalExpired()
                            break
                        } else {
                            updateMode { mode ->
                                updateHeader(mode)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e.localizedMessage ?: "", e)
            } finally {
                // Cancelling the ticker channel in finally stops its producer whether the loop
                // broke, threw or was cancelled with viewScope.
                ticker.cancel()
                Logger.d(TAG, "Timer cancelled.")
            }
        }
    }

    /**
     * Calls arrive on the main thread, either from view click handlers or from coroutines in
     * viewScope on Dispatchers.Main; onRentalViewError receives a string resource id, not text.
     */
    interface OnRentalViewClickListener {
        fun onStandbyClick(isInStandByMode: Boolean)
        fun onActivateRentalClick()
        fun onFinishRentalClick()
        fun onCancelRentalClick()
        fun onNotifyDamagesClick()
        fun onVehicleAddressClick(vehicle: Vehicle)
        fun onVehicleModelClick(vehicle: Vehicle)
        fun onRentalViewError(@StringRes message: Int)
    }
}
