/*
 * Fills a vehicle card with the model, image, plate, fuel or battery level, options, parking
 * location, incentives, action buttons, and driving and stand-by fares. setMode picks the buttons
 * and must come before bind, because bindVehicle reads currentMode at once and changing the mode
 * later rebinds nothing. bind wires the flat-rate dialog and fills the views. For vehicles without
 * isGlide it also launches a coroutine in viewScope that computes the fares, from the active
 * rental's billing rate or from the market pricing plan plus modifiers. Detaching cancels that
 * coroutine, and reattaching repeats it through requestPricesAgain.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.managers.RentalManager
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.data.network.socket.model.FlatRateUnit
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.VehicleInfoViewBinding
import es.milevik.carsharing.map.FlatRatesDialog
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.model.PricingModifier
import es.milevik.carsharing.model.RateWithModifier
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.getFuelDisplayInfo
import es.milevik.carsharing.usecases.map.GetPricingPlanUseCase

import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class VehicleInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each constant fixes which action buttons setMode shows, the finish and stand-by button
     * texts, and whether the parking view gets the location shown. The first five arguments are
     * positional in this order: canBook, canUnlock, canFinish, canSetStandBy, canNotifyDamages.
     */
    enum class Mode(
        val canBook: Boolean,
        val canUnlock: Boolean,
        val canFinish: Boolean,
        val canSetStandBy: Boolean,
        val canNotifyDamages: Boolean,
        val isLocationVisible: Boolean = true,
        val standByText: Int = R.string.VEHICLE_SELECTED_CARD_STAND_BY,
        val finishText: Int = R.string.FINISH,
        val headerText: Int = R.string.VEHICLE_SELECTED_CARD_DRIVING,
        val showParkingInfo: Boolean = true
    ) {
        /**
         * Both canBook and canUnlock are true here and in InsideParking, so setMode styles unlock
         * as the outlined secondary button beside book.
         */
        ParkedVehicle(true, true, false, false, false),
        Driving(false, false, true, true, true, isLocationVisible = false),
        StandBy(false, false, true, true, true, standByText = R.string.STANDBY_CONTINUE_TRIP, headerText = R.string.VEHICLE_SELECTED_CARD_STATE_STANDBY),
        Reservation(false, true, true, false, true, finishText = R.string.CANCEL, headerText = R.string.VEHICLE_SELECTED_CARD_BOOKED),
        InsideParking(true, true, false, false, false, showParkingInfo = false),
        InsideParkingRental(false, true, true, false, false, finishText = R.string.CANCEL, showParkingInfo = false)
    }

    /**
     * Called on the main thread around each price request, so a host can show and hide progress.
     * onFinish follows every onStart, even when the request is cancelled.
     */
    interface PricingPlanListener {
        fun onStart()
        fun onFinish()
    }

    companion object {
        private const val TAG = "VehicleInfoView"
        private const val GLOBAL_PRICING_MODEL = "default"
    }

    private var currentMode: Mode? = null
    private var listener: PricingPlanListener? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later price requests can
     * still launch.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val binding: VehicleInfoViewBinding = VehicleInfoViewBinding.inflate(LayoutInflater.from(context), this)
    private var pricesRequest: Job? = null
    /**
     * Holds the last requestPrices call with its arguments. It stays a no-op until the first
     * request, so reattaching before any bind requests nothing.
     */
    private var requestPricesAgain: () -> Unit = {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A carousel may detach a card and show it again without binding it again; a price request
        // cancelled by that detach is made again.
        if (pricesRequest?.isCancelled == true) requestPricesAgain()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the children are cancelled. The scope itself stays active, so onAttachedToWindow
        // and later binds can launch into it again.
        viewScope.coroutineContext.cancelChildren()
    }

    /**
     * The flat-rate click listener is replaced on each call, so the dialog always opens for the
     * vehicle bound last.
     */
    fun bind(
        vehicle: Vehicle,
        isRentalActive: Boolean,
        listener: PricingPlanListener? = null
    ) {
        this.listener = listener

        binding.flatRatesView.setOnClickListener {
            FlatRatesDialog.showInstance(context, vehicle.model)
        }
        // isGlide vehicles have fixed prices, which bindButtons shows on the book button, so no
        // fare request is made and bindVehicle hides pricesView.
        if (!vehicle.isGlide) {
            requestPrices(vehicle, isRentalActive)
        }
        bindVehicle(vehicle)
    }

    private fun bindVehicle(
        vehicle: Vehicle,
        mustLoadImage: Boolean = true,
    ) {
        val vehicleFullName = vehicle.model.trim()
        with(binding) {
            vehicleModel.text = vehicleFullName
            // The info icon is shown only for non-glide vehicles whose trimmed, lowercased model
            // equals one of the two names here. Every other model, and every glide vehicle, gets
            // no drawable.
            if (!vehicle.isGlide && vehicleFullName.lowercase(Locale.ROOT) != "zoe" && vehicleFullName.lowercase(Locale.ROOT) != "spring") {
                vehicleModel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else if (!vehicle.isGlide) {
                vehicleModel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.info_circle_small, 0)
            } else {
                vehicleModel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            if (mustLoadImage) {
                vehicleImage.loadUrl(vehicle.imageUrl, R.drawable.zity_car_placeholder)
            }
            vehicleLicensePlate.text = vehicle.licensePlate
        }
        with(binding) {
            val fuelDisplayInfo = vehicle.getFuelDisplayInfo(context = context)
            batteryLevelIcon.setImageResource(fuelDisplayInfo.iconResource)
            batteryLevelPercent.text = fuelDisplayInfo.batteryLevelText
            batteryLevelAutonomy.visibility =
                if (fuelDisplayInfo.isAutonomyVisible) View.VISIBLE else View.GONE
            batteryLevelAutonomy.text = fuelDisplayInfo.autonomyText
        }

        buildVehicleOptionsString(vehicle)

        // With currentMode still null, because setMode was not called yet, both flags passed below
        // come out false.
        val showParking = currentMode == Mode.InsideParking || currentMode == Mode.InsideParkingRental

        // viewScope is passed along, so any work the parking view starts in it is cancelled on
        // detach together with the price request.
        binding.parkingView.setParkingView(vehicle,showParking, currentMode?.isLocationVisible == true, viewScope)

        bindIncentives(vehicle)
        binding.pricesView.isVisible = !vehicle.isGlide
        bindButtons(vehicle)
        bindConnectedVehicle(vehicle)
    }

    private fun bindIncentives(vehicle: Vehicle) {
        // The incentive badge appears only while a vehicle is browsed, parked or inside a parking,
        // and only when hasIncentives() is true. In every other mode it is hidden.
        if (currentMode == Mode.ParkedVehicle || currentMode == Mode.InsideParking) {
            binding.incentiveCarBonus.visibility =
                if (vehicle.hasIncentives()) View.VISIBLE else View.GONE
            binding.bonusCarText.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.incentiveCarBonus.isVisible = false
        }
    }

    private fun buildVehicleOptionsString(vehicle: Vehicle) {
        val opt = VehicleOptionsHelper()
        val options = opt.getVehicleOptionsString(vehicle, context)

        // A null or whitespace-only result hides the row instead of leaving an empty line.
        if (!options.isNullOrBlank()){
            binding.vehicleOptions.visibility = View.VISIBLE
            binding.vehicleOptions.text = options

        }else{
            binding.vehicleOptions.visibility = View.GONE
        }
    }

    private fun bindConnectedVehicle(vehicle: Vehicle) {
        with(binding) {
            // Only glide vehicles show this image. A null isConnected counts as not connected.
            connectedVehicleImage.isVisible = vehicle.isGlide
            if (vehicle.isConnected == true) {
                connectedVehicleImage.setImageResource(R.drawable.ic_cv_carousel)
            } else {
                connectedVehicleImage.setImageResource(R.drawable.ic_ncv_carousel)
            }
        }
    }

    private fun bindButtons(vehicle: Vehicle) {
        with(binding) {
            // This overrides the unlock visibility that setMode set, so whichever of the two runs
            // last decides it. bookButton visibility is left to setMode.
            unlockButton.isVisible = !vehicle.isGlide
            if (vehicle.isGlide) {
                // A glide vehicle with a price shows it inside the book label. Without one it
                // falls back to the generic button text.
                if (vehicle.price != null)
                    bookButton.text = context.resources.getString(
                        R.string.GL_BOOK_FOR_PRICE,
                        vehicle.price.toPriceText(true)
                    )
                else
                    bookButton.setText(R.string.GL_CAR_CARD_BUTTON)
            } else
                bookButton.setText(R.string.VEHICLE_CARD_BOOKING)
        }
    }

    private fun bindPricingPlan(drivePrice: Double, standByPrice: Double) {
        binding.drivingFare.value = NumberFormats.TwoRequiredDecimals.format(drivePrice)
        binding.standbyFare.value = NumberFormats.TwoRequiredDecimals.format(standByPrice)
    }

    private fun requestPrices(
        vehicle: Vehicle,
        isRentalActive: Boolean
    ) {
        // onStart and onFinish run on the main thread; if the view detaches mid-request the job is
        // cancelled and onFinish is still called.
        requestPricesAgain = { requestPrices(vehicle, isRentalActive) }
        // Cancelling the previous job keeps an older request for another vehicle from writing its
        // fares over this one.
        pricesRequest?.cancel()
        pricesRequest = viewScope.launch {
            // The listener is captured at launch, so a later bind with another listener does not
            // receive this request's onFinish.
            val requestListener = listener
            requestListener?.onStart()

            try {
                getPricingPlanWithModifier(vehicle, isRentalActive)
            } finally {
                requestListener?.onFinish()
            }
        }
    }

    /**
     * Writes the fares into drivingFare and standbyFare. With an active rental whose billing rate
     * has modifiers, it uses that rate directly. Otherwise it asks the market's pricing plan, but
     * only for the selected vehicle or in the inside-parking modes. It then applies the
     * model-specific rate and the age, licence and idle-time surcharges, and shows "-" when no
     * price could be found.
     */
    private suspend fun getPricingPlanWithModifier(vehicle: Vehicle, isRentalActive: Boolean) {
        var drivePrice: Double? = null
        var standByPrice: Double? = null

        val rentalCurrent = Injector.localStorageManager.rental
        if (isRentalActive && rentalCurrent != null && rentalCurrent.billingRate != null
            && rentalCurrent.billingRate?.modifiers != null
        ) {

            val isGoldPin: Boolean = rentalCurrent.reservation.isGoldPin

            // A missing rental price becomes 0 through orZero, so this path always shows numbers
            // rather than "-". Each stored modifier value present is added without rechecking age,
            // licence or idle time.
            var rentalDrivePrice = rentalCurrent.billingRate?.priceInUse(isGoldPin).orZero()
            rentalCurrent.billingRate?.modifiers?.unusedTimeValue?.let {
                rentalDrivePrice += rentalCurrent.billingRate?.modifiers?.unusedTimeValue.orZero()
            }

            rentalCurrent.billingRate?.modifiers?.driverAgeValue?.let {
                rentalDrivePrice += rentalCurrent.billingRate?.modifiers?.driverAgeValue.orZero()
            }

            rentalCurrent.billingRate?.modifiers?.drivingLicenseAgeValue?.let {
                rentalDrivePrice += rentalCurrent.billingRate?.modifiers?.drivingLicenseAgeValue.orZero()
            }

            // Stand-by takes no modifiers, only the rate for the reservation's isGoldPin.
            val rentalStandByPrice = rentalCurrent.billingRate?.priceInStandBy(isGoldPin).orZero()

            bindPricingPlan(rentalDrivePrice, rentalStandByPrice)

            return
        } else {

            val market = MarketManager.currentMarket

            var prices: RateWithModifier? = null

            market?.let {
                val locationId = LocationId(it.id)

                val isSelectedVehicle = VehicleManager.selectedVehicle == vehicle
                // For any other card the plan is not fetched, prices stays null, and both fares
                // show "-".
                if (isSelectedVehicle || (currentMode == Mode.InsideParking || currentMode==Mode.InsideParkingRental)) {
                    val pricePlanInteractor = GetPricingPlanUseCase()
                    prices = pricePlanInteractor.getPricingWithModifier(locationId)
                }
            }

            val modelVehicle = vehicle.model.lowercase(Locale.ROOT)

            if (prices != null) {
                // With a current rental whose reservation is null, the let gives null and the
                // vehicle's own isGoldPin is used.
                val isGoldPin =
                    RentalManager.currentRental?.let { it.reservation?.isGoldPin } ?: vehicle.isGoldPin

                drivePrice = prices.rate.priceInUse(isGoldPin)
                standByPrice = prices.rate.priceInStandBy(isGoldPin)

                var selectedPricingModifier: PricingModifier? = null
                prices.rateByModel?.let { pricingModifierList ->
                    // Use the entry of the vehicle model, or the "default" entry if the model has none
                    run {
                        var indexDefault = 0
                        // The loop never stops early, so the last exact match wins and the last
                        // "default" index is kept. Example: entries "default" and "ev" with model
                        // "ev" pick index 1, and model "van" picks index 0. Entry models are
                        // compared with the lowercased vehicle model, so only lowercase entries
                        // can match.
                        pricingModifierList.forEachIndexed { index, pricingModifier ->
                            if (pricingModifier.model == modelVehicle) {
                                selectedPricingModifier = pricingModifier
                            } else if (pricingModifier.model == GLOBAL_PRICING_MODEL) {
                                indexDefault = index
                            }
                        }
                        if (selectedPricingModifier == null) {
                            // When no entry matches the model and none is "default", indexDefault
                            // stays 0 so the first entry is used; an empty list keeps the market rate.
                            selectedPricingModifier = pricingModifierList.getOrNull(indexDefault)
                        }
                    }
                    // An entry that returns null for a price keeps the market rate for that price.
                    drivePrice = selectedPricingModifier?.priceInUse(isGoldPin) ?: drivePrice
                    standByPrice = selectedPricingModifier?.priceInStandBy(isGoldPin) ?: standByPrice

                    // Reset here so a rateByModel match cannot leak into the modifier search
                    // below.
                    selectedPricingModifier = null
                    prices.modifiers?.let { pricingModifierList ->
                        var indexDefault = 0
                        run {
                            pricingModifierList.forEachIndexed { index, priceModifier ->
                                if (priceModifier.model == modelVehicle) {
                                    selectedPricingModifier = priceModifier
                                } else if (priceModifier.model == GLOBAL_PRICING_MODEL) {
                                    indexDefault = index
                                }
                            }
                            if (selectedPricingModifier == null) {
                                // Same fallback as for rateByModel: with no model or "default"
                                // match the first modifier is used, and an empty list adds none.
                                selectedPricingModifier = pricingModifierList.getOrNull(indexDefault)
                            }

                            selectedPricingModifier?.let { modifier ->

                                modifier.driverAge?.let { _ ->
                                    modifier.driverAgeValue?.let { _ ->
                                        val customerBirthDate =
                                            Injector.localStorageManager.customer.birthDate
                                        // The birth date must be ISO yyyy-MM-dd for
                                        // LocalDate.parse, or it throws and ends the coroutine,
                                        // with onFinish still running. Example: a customer aged 23
                                        // with driverAge 25 gets driverAgeValue added to the
                                        // driving price.
                                        if (customerBirthDate != null && customerBirthDate != "") {
                                            val birthDate =
                                                LocalDate.parse(customerBirthDate).let {
                                                    LocalDate.of(
                                                        it.year,
                                                        it.month,
                                                        it.dayOfMonth
                                                    )
                                                }
                                            val age =
                                                Period.between(birthDate, LocalDate.now()).years
                                            if (age < (modifier.driverAge ?: 0) && drivePrice != null) {
                                                drivePrice = drivePrice!! + (modifier.driverAgeValue ?: 0.0)
                                            }
                                        }
                                    }
                                }

                                // A drivingLicenseAge of null or 0 turns the licence surcharge
                                // off.
                                if ((modifier.drivingLicenseAge ?: 0) > 0) {
                                    val documents =
                                        Injector.localStorageManager.customer.zeroDocuments
                                    var documentBack: Customer.ZeroDocument? = null
                                    documents.forEach {
                                        // If several documents have this type, the last one is
                                        // used.
                                        if (it.type == "DRIVINGLICENSE_BACK") documentBack = it
                                    }

                                    documentBack?.let { document ->
                                        document.emissionDate?.let {
                                            // emissionDate has to carry a time part in this
                                            // pattern, otherwise parsing throws. Only the date
                                            // part then counts toward whole years held.
                                            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                                            var date = LocalDate.parse(it, formatter)
                                            date = LocalDate.of(date.year, date.month, date.dayOfMonth)

                                            val years = Period.between(date, LocalDate.now()).years

                                            if (drivePrice != null && years < (modifier.drivingLicenseAge
                                                    ?: 0)
                                            ) {
                                                drivePrice = drivePrice!! + (modifier.drivingLicenseAgeValue ?: 0.0)
                                            }
                                        }
                                    }
                                }

                                if (modifier.unusedTime != null) {
                                    val lastReservationDate = vehicle.lastReservationDate
                                    if (drivePrice != null && lastReservationDate != null) {

                                        // lastReservationDate is taken as epoch milliseconds, and
                                        // the integer division truncates to whole minutes.
                                        // Example: a reservation 150,000 ms ago gives 2. With
                                        // unusedTime 60, a car idle for 90 minutes has
                                        // unusedTimeValue added.
                                        val deltaTime =
                                            (Calendar.getInstance().timeInMillis - lastReservationDate) / (60_000)

                                        if (deltaTime > modifier.unusedTime!!){
                                            drivePrice = drivePrice!! + (modifier.unusedTimeValue?:0.0)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Both fares are needed. If either is missing, both show "-" so no half-filled fare
            // pair is displayed.
            if (drivePrice != null && standByPrice != null) {
                bindPricingPlan(drivePrice, standByPrice)
            } else {
                with(binding) {
                    drivingFare.value = "-"
                    standbyFare.value = "-"
                }
            }
        }
    }

    /**
     * Each setOn...Listener call replaces the previous click handler on its view rather than
     * adding another.
     */
    fun setOnBookButtonClickListener(listener: () -> Unit) {
        binding.bookButton.setOnClickListener { listener() }
    }

    fun setOnUnlockButtonClickListener(listener: () -> Unit) {
        binding.unlockButton.setOnClickListener { listener() }
    }

    fun setOnFinishButtonClickListener(listener: () -> Unit) {
        binding.finishButton.setOnClickListener { listener() }
    }

    fun setOnStandByButtonClickListener(listener: () -> Unit) {
        binding.standbyButton.setOnClickListener { listener() }
    }

    fun setOnNotifyDamageButtonClickListener(listener: () -> Unit) {
        binding.damageNotifyButton.setOnClickListener { listener() }
    }

    fun setOnAddressClickListener(callback: () -> Unit) {
        binding.parkingView.setOnAddressClickListener(callback)
    }

    fun setIsNotifyDamageButtonEnabled(isEnabled: Boolean) {
        binding.damageNotifyButton.isEnabled = isEnabled
    }

    fun setOnVehicleModelClickListener(listener: () -> Unit) {
        binding.vehicleModel.setOnClickListener {
            listener()
        }
    }

    /**
     * Both the car image and the connected-vehicle badge start the same callback.
     */
    fun setOnNCVTutorialClickListener(listener: () -> Unit) {
        binding.vehicleImage.setOnClickListener {
            listener()
        }
        binding.connectedVehicleImage.setOnClickListener {
            listener()
        }
    }

    fun setOnBonusButtonClickListener(listener: () -> Unit) {
        binding.incentiveCarBonus.setOnClickListener {
            listener()
        }
    }

    /**
     * Only the buttons and their texts change here. Views filled by bindVehicle keep the old mode
     * until bind is called again.
     */
    fun setMode(mode: Mode) {
        currentMode = mode

        with(binding) {
            bookButton.isVisible = mode.canBook
            unlockButton.isVisible = mode.canUnlock
            finishButton.isVisible = mode.canFinish
            standbyButton.isVisible = mode.canSetStandBy
            damageNotifyButton.isVisible = mode.canNotifyDamages
            damageNotifyButton.isVisible = mode.canNotifyDamages
            val params = unlockButton.layoutParams
            // Only ParkedVehicle and InsideParking meet this condition. There unlock sits beside
            // book as an outlined black button with a small end margin. In every other mode it is
            // the filled orange main action with no margin. The margin is set only when the
            // parameters are LinearLayout.LayoutParams.
            if (mode.canBook && mode.canUnlock) {
                unlockButton.setBackgroundResource(R.drawable.bg_button_outlined_black)
                unlockButton.setTextColor(ContextCompat.getColor(context, R.color.black))
                (params as? LinearLayout.LayoutParams)?.marginEnd =
                    context.resources.getDimensionPixelSize(R.dimen.small)
            } else {
                unlockButton.setBackgroundResource(R.drawable.button_filled_orange)
                unlockButton.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.text_color_selector_white
                    )
                )
                (params as? LinearLayout.LayoutParams)?.marginEnd = 0
            }
            finishButton.setText(mode.finishText)
            standbyButton.text = context.getString(mode.standByText)
        }
    }

    private fun getTimeFieldText(timeValue: Int, @FlatRateUnit timeUnit: String?): String {
        val initialBillableTimeText = if (timeValue == 0) "" else timeValue.toString()
        return when (timeUnit) {
            "HOUR" -> context.getString(
                R.string.VEHICLE_CARD_FLAT_RATE_UNIT_HOUR,
                initialBillableTimeText
            )
            "DAY" -> context.getString(
                R.string.VEHICLE_CARD_FLAT_RATE_UNIT_DAYS,
                initialBillableTimeText
            )
            else -> "-"
        }
    }

    /**
     * Reflects only the last setMode call and is false before any call.
     */
    fun isInStandByMode(): Boolean = currentMode == Mode.StandBy
}
