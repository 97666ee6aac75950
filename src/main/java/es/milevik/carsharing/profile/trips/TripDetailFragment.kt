/*
 * Shows the detail screen of one reservation. It reads the reservation code, trip and parking from
 * the fragment arguments, fetches the trip detail with GetMyTravelDetailUseCase in the lifecycle
 * coroutine scope, and fills the layout from the result. setTravelData is the single entry point
 * for the loaded data: it builds the cost rows, decides which start and end parking views are
 * visible, and triggers the bonus list, the Besty field and the advertisement banner, the last two
 * loading their own data in separate coroutines. Click listeners set up there start payment,
 * invoice download, Besty URL fetching and banner link opening. A failed fetch shows an alert
 * whose button navigates back.
 */
package es.milevik.carsharing.profile.trips

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.gms.location.LocationServices
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.analytics.model.PublicityEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.loadUrl
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.model.MarketConfig
import es.milevik.carsharing.common.helpers.launchBestyUrl
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.LocationManager
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.GenericUtils
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.FieldTranslateBanner
import es.milevik.carsharing.data.network.socket.model.FieldTranslateBannerValue
import es.milevik.carsharing.data.network.socket.model.TripPubBanner
import es.milevik.carsharing.databinding.MyTravelDetailFragmentBinding
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Payment
import es.milevik.carsharing.model.Trip
import es.milevik.carsharing.model.TripDetail
import es.milevik.carsharing.profile.trips.recyclerview.TripCostAdapter
import es.milevik.carsharing.profile.trips.recyclerview.TripDetailBonusAdapter
import es.milevik.carsharing.usecases.GetBestyUrlUseCase
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.handleError
import es.milevik.carsharing.usecases.profile.GetMyTravelDetailUseCase
import java.util.Locale
import kotlin.reflect.full.declaredMemberProperties
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * init reads binding directly, so it must run after the view has been inflated through
 * bindingInflater.
 */
class TripDetailFragment : ViewBindingBaseFragment<MyTravelDetailFragmentBinding>() {

    /**
     * Both stay null if the arguments lack them. While trip is null, setTravelData fills no views;
     * park only supplies the parking name, which falls back to a fixed label.
     */
    private var trip: Trip? = null
    private var park: Parking? = null

    /**
     * Tells the base class which generated binding to inflate; it must match the type argument so
     * the typed binding property works.
     */
    override val bindingInflater: (LayoutInflater) -> ViewBinding = MyTravelDetailFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        // Trip and park are read before the fetch is launched, so they are already set when the
        // result reaches setTravelData.
        trip = arguments?.getParcelable(RESERVATION_TRIP)
        park = arguments?.getParcelable(RESERVATION_PARK)
        binding.toolbar.title.text = getString(R.string.TRIP_DETAIL_HEADER)
        // Launches the fetch and returns at once; a missing code is passed on as an empty string
        // instead of stopping here.
        loadTravelDetail(reservationCode ?: "")
        initListeners()
    }

    private fun initListeners() {
        binding.toolbar.backButton.setOnClickListener {
            MainNavigator.goBack()
        }
    }

    /**
     * Read from the arguments on every access instead of being stored; it is null when the
     * fragment was built without newInstance.
     */
    val reservationCode: String?
        get() = arguments?.getString(RESERVATION_CODE_EXTRA)

    /**
     * Needs both the loaded detail and the trip from the arguments. The loading indicator is
     * turned off first, but the whole body is skipped when trip is null.
     */
    private fun setTravelData(tripDetail: TripDetail) {
        setLoading(false)
        val binding = binding
        trip?.let { trip ->
            binding.scrollView.visibility = View.VISIBLE

            // The unpaid header appears only when all three flags are false, so for example an
            // unpaid trip that is under review shows no header.
            if (!trip.isPaid
                && !trip.isAgent
                && !trip.isUnderReview)
                binding.unpaidHeader.visibility = View.VISIBLE

            // Rate
            binding.ratingStars.rating = tripDetail.rate?.toFloat().orZero()

            //Car image
            binding.carImage.loadUrl(tripDetail.imgUrl)

            //Start date
            binding.dateStartText.apply {
                // A zero timestamp hides the text, but the conversion still runs, so the text is
                // set even while hidden.
                visibility = if (tripDetail.realStart != 0L) View.VISIBLE else View.GONE
                text = GenericUtils.convertLongToLocalTime(
                    tripDetail.realStart,
                    trip.locationId,
                    binding.root.context
                )
            }

            //End date
            binding.dateEndText.apply {
                visibility = if (tripDetail.endDate != 0L) View.VISIBLE else View.GONE
                text = GenericUtils.convertLongToLocalTime(
                    tripDetail.endDate,
                    trip.locationId,
                    binding.root.context
                )
            }

            //Start position
            binding.travelStartPositionText.text = tripDetail.startAddress

            //End position
            binding.travelEndPositionText.text = tripDetail.endAddress

            //Car model
            binding.carModelText.text = tripDetail.model.trim()

            //Car licence plate
            binding.carLicensePlateText.text = tripDetail.licensePlate

            // Costes e informacion de pago --------------------------------------------------------
            val cost = tripDetail.billingItemCosts?.totalCost.orZero()
            // The same total, or zero when billing costs are missing, is shown twice: as price
            // text here and with two required decimals in the summary.
            binding.tripPriceText.text = cost.toDouble().toPriceText()

            binding.resumeTotalAmount.text =
                getString(R.string.TRIP_DETAIL_AMOUNT, cost.format(NumberFormats.TwoRequiredDecimals))

            // Only the first PURCHASE payment feeds the card row and the card amount. With none,
            // or with a blank card number, both card views are hidden.
            val paymentItem = (tripDetail.payments.firstOrNull { it.type == Payment.Type.PURCHASE })
            val cardNumber = paymentItem?.cardNumber.orEmpty()

            if (cardNumber.isNotBlank()) {
                binding.cardNumberText.text =
                    getString(R.string.TRIP_DETAIL_CARD, paymentItem?.cardNumber)
            } else {
                binding.cardNumberText.visibility = View.GONE
                binding.creditCardValue.visibility = View.GONE
            }

            val goldTrip = tripDetail.goldPin
            val startingFeeCosts = tripDetail.billingItemCosts?.startingFee.orZero()
            val costTouseTimeCosts = tripDetail.billingItemCosts?.inUseCost.orZero()
            val billingItem = tripDetail.billingItem

            // priceInUse and priceInStandby both take goldPin, so the per-minute rates shown can
            // differ for gold trips.
            val priceInUse = tripDetail.billingItem?.rateApplied?.priceInUse(goldTrip).orZero()
            val priceAge = tripDetail.billingItem?.rateApplied?.modifiers?.
            driverAgeValue.orZero().toFloat()
            val priceDriverLicenseAge = tripDetail.billingItem?.rateApplied?.modifiers
                ?.drivingLicenseAgeValue.orZero().toFloat()
            val priceWithoutUse = tripDetail.billingItem?.rateApplied?.modifiers?.
            unusedTimeValue.orZero().toFloat()
            // The rate shown in the drive row is the base in-use price plus the driver age,
            // license age and unused-time modifiers, e.g. 0.26 + 0.05 + 0.02 + 0.00 shows 0.33.
            // The row's amount comes separately from inUseCost.
            val costToUseTimeWithSurcharges = priceInUse + priceAge + priceDriverLicenseAge + priceWithoutUse

            val priceInStandBy = tripDetail.billingItem?.rateApplied?.priceInStandby(tripDetail.goldPin).orZero()
            val priceStandbyForCosts = tripDetail.billingItemCosts?.standByCost.orZero()

            // Missing billing data gives zero here, and the distance row is still added
            // unconditionally below.
            val distanceCosts = tripDetail.billingItem?.distanceTravelled.orZero()

            //This will be showed all the time, except when its 0
            val promotionsFees = tripDetail.billingItem?.feeAmount.orZero()

            // Sum of all promotion discounts, or zero when the billing item or the list is
            // missing; only a non-zero sum adds the promotions row.
            val promotions = tripDetail.billingItem?.promotions?.sumOf { it.discountAmount } ?: 0.0

            val under21Fees = tripDetail.billingItem?.ageFee.orZero()

            // Every zone fee is summed and then merged with the starting fee into one row.
            val zoneFee = tripDetail.billingItem?.zoneFees?.sumOf { it.zoneFee } ?: 0.0

            // Total of every CAPTURE_BONUS payment, formatted with optional decimals; e.g.
            // payments of 2.5 and 1.0 show 3.5 as the credit value.
            val bonusCaptation: String = NumberFormats.TwoOptionalDecimals.format(tripDetail.payments.
                filter { it.type == Payment.Type.CAPTURE_BONUS }.map { it.amount }.sum().orZero())

            // Amount of the first PURCHASE payment, formatted as 0.00 when there is none.
            val cardAmount = paymentItem?.amount.orZero().format(NumberFormats.TwoRequiredDecimals)
            // Rows are added in display order: drive, stand-by, distance, promotions, starting fee
            // with zone fees, fee amount, under-21 fee. The adapter receives the finished list
            // once.
            var costTravelItems = mutableListOf<TripCostAdapter.CostTravelField>()

            //Costs
            //Uso
            if (costTouseTimeCosts > 0){
                val resourceUseTravelTime = getString(R.string.TRIP_DETAIL_DRIVE,
                    tripDetail.inUseTime.roundedUpMinutesFromMilliseconds(),
                    costToUseTimeWithSurcharges.format(NumberFormats.TwoRequiredDecimals))
                costTravelItems.add(TripCostAdapter.CostTravelField.CostField(resourceUseTravelTime,costTouseTimeCosts))
            }
            //Stand-By
            if (priceStandbyForCosts >  0.0){
                val resourceStanbyTravelTime = getString(
                    R.string.TRIP_DETAIL_STANBY,
                    tripDetail.standByTime.roundedDownMinutesFromMilliseconds(),
                    priceInStandBy.format(NumberFormats.TwoRequiredDecimals))
                costTravelItems.add(TripCostAdapter.CostTravelField.CostField(resourceStanbyTravelTime,priceStandbyForCosts))
            }

            //Distance
            costTravelItems.add(TripCostAdapter.CostTravelField.DistanceField(getString(R.string.TRIP_DETAIL_DISTANCE),
                distanceCosts))

            //Promotions
            if (promotions != 0.0){
                costTravelItems.add(TripCostAdapter.CostTravelField.BonusField(getString(R.string.TRIP_DETAIL_PROMOTE),
                    promotions.toFloat()))
            }

            //Fee
            if ((startingFeeCosts + zoneFee) >= 0.0){
                costTravelItems.add(TripCostAdapter.CostTravelField.CostField(getString(R.string.TRIP_DETAIL_STARTING_FEE),
                    startingFeeCosts.toFloat() + zoneFee.toFloat()))
            }
            // feeAmount is a Float here, so it is compared with 0.0f and added without conversion.
            if (promotionsFees != 0.0f){
                costTravelItems.add(TripCostAdapter.CostTravelField.CostField(getString(R.string.TRIP_DETAIL_FRANCHISE),
                    promotionsFees))
            }
            if (under21Fees != 0.0f){
                costTravelItems.add(TripCostAdapter.CostTravelField.CostField(getString(R.string.UNDER_21),
                    under21Fees))
            }

            // A new adapter and layout manager are attached each time setTravelData runs.
            binding.rvCostTravel.adapter = TripCostAdapter(costTravelItems)
            binding.rvCostTravel.layoutManager = LinearLayoutManager(binding.rvCostTravel.context)

            // Credit and card amounts use the no-space amount string, while the summary total uses
            // TRIP_DETAIL_AMOUNT.
            binding.zityCreditValue.text = getString(R.string.TRIP_DETAIL_AMOUNT_NO_SPACE,
                bonusCaptation)
            binding.creditCardValue.text = getString(R.string.TRIP_DETAIL_AMOUNT_NO_SPACE,
                cardAmount)

            // These run after the cost rows are bound. The Besty field and the banner fill in
            // later from their own coroutines, and the bonus list is set synchronously.
            setupBonusView(tripDetail)
            setupBestyField(cost)
            setupAdvertisementImageAndText()

            // Download invoice button
            if (billingItem?.invoiceUrl != null) {
                binding.downloadInvoiceBtn.visibility = View.VISIBLE
                binding.downloadInvoiceBtn.setOnClickListener {
                    lifecycleScope.launch {
                        downloadInvoice(tripDetail, requireActivity())
                    }
                }
            }

            // Payment button
            if (trip.isPaid || trip.isAgent) { }
            else {
                binding.paymentButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        lifecycleScope.launch { openPayment(requireActivity(), tripDetail) }
                    }
                }
            }

            // Park place - Parque inicio ------------------------------------------------------------------------------
            val parkInfoStart = binding.parkStartInfoContainer
            // Every start-park view is hidden first, so only the branch below decides what shows,
            // whether that is the parking block or the plain address.
            parkInfoStart.visibility = View.GONE
            binding.parkStartIcon.visibility = View.GONE
            binding.locationParkingStart.visibility = View.GONE
            binding.parkStartName.visibility = View.GONE
            binding.parkStartLocItem1.visibility = View.GONE
            binding.parkStartLocItem2.visibility = View.GONE
            binding.parkStartLocItem3.visibility = View.GONE
            binding.parkStartLocItem4.visibility = View.GONE
            binding.travelStartPositionText.visibility = View.GONE


            // With a start park place, each location line is shown only for a non-null field.
            // Without one, only the plain start address text is shown.
            if (tripDetail.parkPlaceBegin != null) {
                parkInfoStart.visibility = View.VISIBLE
                binding.parkStartIcon.visibility = View.VISIBLE

                // Any exception while formatting the park strings is logged. Views set before the
                // failure stay as they are.
                try {
                    if (tripDetail.parkPlaceBegin.module != null) {
                        binding.parkStartLocItem1.visibility = View.VISIBLE
                        binding.parkStartLocItem1.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_MODEL,
                            tripDetail.parkPlaceBegin.module
                        )
                    }
                    if (tripDetail.parkPlaceBegin.floor != null) {
                        binding.parkStartLocItem2.visibility = View.VISIBLE
                        binding.parkStartLocItem2.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_FLOOR, tripDetail.parkPlaceBegin.floor
                        )
                    }
                    if (tripDetail.parkPlaceBegin.space != null) {
                        binding.parkStartLocItem3.visibility = View.VISIBLE
                        binding.parkStartLocItem3.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_SPACE, tripDetail.parkPlaceBegin.space
                        )
                    }
                    if (tripDetail.parkPlaceBegin.subcategory != null) {
                        binding.parkStartLocItem4.visibility = View.VISIBLE
                        binding.parkStartLocItem4.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_SUBCATEGORY, tripDetail.parkPlaceBegin.subcategory
                        )
                    }
                    binding.locationParkingStart.visibility = View.GONE
                    binding.locationParkingStart.text = tripDetail.startAddress
                    // The name comes from the park argument, not from the trip detail, with a
                    // fixed label when it is null.
                    binding.parkStartName.text = this.park?.name ?: "Parking"
                    binding.parkStartName.visibility = View.VISIBLE
                } catch (e: java.lang.Exception) {
                    Logger.e(TAG, "Could not set park place info.")
                }
            } else {
                binding.travelStartPositionText.visibility = View.VISIBLE
                binding.travelStartPositionText.text = tripDetail.startAddress
            }

            // Park place - Parque final ------------------------------------------------------------------------------
            val parkInfoEnd = binding.parkEndInfoContainer
            // Same reset as for the start place, so the end block and the plain end address never
            // depend on earlier state.
            parkInfoEnd.visibility = View.GONE
            binding.parkEndIcon.visibility = View.GONE
            binding.locationParkingEnd.visibility = View.GONE
            binding.parkEndName.visibility = View.GONE
            binding.parkEndLocItem1.visibility = View.GONE
            binding.parkEndLocItem2.visibility = View.GONE
            binding.parkEndLocItem3.visibility = View.GONE
            binding.parkEndLocItem4.visibility = View.GONE
            binding.travelEndPositionText.visibility = View.GONE

            // With an end park place, the location lines follow the same per-field rule. Without
            // one, only the plain end address text is shown.
            if (tripDetail.parkPlaceEnd != null) {
                parkInfoEnd.visibility = View.VISIBLE
                binding.parkEndIcon.visibility = View.VISIBLE

                try {
                    if (tripDetail.parkPlaceEnd.module != null) {
                        binding.parkEndLocItem1.visibility = View.VISIBLE
                        binding.parkEndLocItem1.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_MODEL,
                            tripDetail.parkPlaceEnd.module
                        )
                    }

                    if (tripDetail.parkPlaceEnd.floor != null) {
                        binding.parkEndLocItem2.visibility = View.VISIBLE
                        binding.parkEndLocItem2.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_FLOOR, tripDetail.parkPlaceEnd.floor
                        )
                    }

                    if (tripDetail.parkPlaceEnd.space != null) {
                        binding.parkEndLocItem3.visibility = View.VISIBLE
                        binding.parkEndLocItem3.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_SPACE, tripDetail.parkPlaceEnd.space
                        )
                    }

                    if (tripDetail.parkPlaceEnd.subcategory != null) {
                        binding.parkEndLocItem4.visibility = View.VISIBLE
                        binding.parkEndLocItem4.text = binding.root.context.getString(
                            R.string.PARK_CAR_CELL_SUBCATEGORY, tripDetail.parkPlaceEnd.subcategory
                        )
                    }

                    binding.locationParkingEnd.visibility = View.VISIBLE
                    binding.locationParkingEnd.text = tripDetail.endAddress
                    binding.parkEndName.text = this.park?.name ?: "Park"
                    binding.parkEndName.visibility = View.VISIBLE
                } catch (e: java.lang.Exception) {
                    Logger.e(TAG, "Could not set park place info.")
                }
            } else {
                binding.travelEndPositionText.visibility = View.VISIBLE
                binding.travelEndPositionText.text = tripDetail.endAddress
            }
        }

    }

    /**
     * Looks for a payment that still needs settling, in three passes of decreasing priority. First
     * an invoice-linked payment whose status is neither OK nor AUTHORIZED, then an unsettled
     * PURCHASE, then any payment with priceLeftToPay above zero. The payment found is not passed
     * on; it only decides between the error popup and payTrip, which receives the whole detail.
     */
    private suspend fun openPayment(activity: Activity?, tripDetail: TripDetail) {
        //Intentar encontrar una factura o pago para abrir su opcion de pago
        var payment: Payment?

        var paymentGroup = tripDetail.payments.firstOrNull {
            (it.invoiceGroupId != null || it.invoiceId != null) &&
                    it.status != "OK" &&
                    it.status != "AUTHORIZED"
        }

        if (paymentGroup != null)
            payment = paymentGroup
        else {
            //Payment
            payment = tripDetail.payments.firstOrNull {
                (it.status != "OK" && it.status != "AUTHORIZED" && it.type == Payment.Type.PURCHASE)
            }

            // For example, a PURCHASE with status OK but 5.0 left to pay is skipped by the second
            // pass and found by this one.
            if (payment == null) {
                payment = tripDetail.payments.firstOrNull { it.priceLeftToPay > 0 }
            }
        }

        // With no payment found, an error popup whose button goes back; otherwise the trip is charged.
        if (payment == null){
            this.showErrorPopup(R.string.ERROR_GENERAL)
        } else payTrip(tripDetail)
    }

    /**
     * The title and the list share one visibility, driven by hasIncentives. The adapter is only
     * created when they are shown.
     */
    private fun setupBonusView(tripDetail: TripDetail) {
        val showBonusField = tripDetail.hasIncentives()
        val binding = binding

        binding.tripBonusTitle.visibility =
            if (showBonusField) View.VISIBLE else View.GONE

        binding.bonusRecyclerview.visibility =
            if (showBonusField) View.VISIBLE else View.GONE

        if (showBonusField) {
            binding.bonusRecyclerview.adapter = TripDetailBonusAdapter(tripDetail)
            binding.bonusRecyclerview.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Runs in its own coroutine because the market config is fetched by a suspend call. The
     * container and image follow isBestyAvailable, while the text and click listener are set in
     * either case.
     */
    private fun setupBestyField(cost: Float) {
        lifecycleScope.launch {
            val marketConfig = getMarketConfig()
            binding.bestyContainer.visibility = if (marketConfig.isBestyAvailable) View.VISIBLE else View.GONE
            binding.bestyCardImage.visibility = if (marketConfig.isBestyAvailable) View.VISIBLE else View.GONE
            // The generated bonus is 15% of the trip total, capped at 15. For example, a cost of
            // 40 shows 6.00, and a cost of 120 gives 18, which is shown as 15.00.
            val bestyBalance = cost * 0.15
            val maxBestyPrizeBalance = 15.0
            binding.bestyBalanceText.text = getString(
                R.string.BESTY_BONUS_GENERATED,
                if (bestyBalance >= maxBestyPrizeBalance)
                    maxBestyPrizeBalance.format(NumberFormats.TwoRequiredDecimals)
                else
                    bestyBalance.format(NumberFormats.TwoRequiredDecimals)
            )

            // Each click starts a new URL fetch and records the click with two tracking calls.
            binding.bestyButton.setOnClickListener {
                getBestyUrl()
                TrackUserClickEventUseCase.trackEvent(UserClickEvent.BestyButton)
                Injector.salesforceService.sendTripDetailsBestyClickEvent()
            }
        }
    }

    /**
     * Shows loading for the length of the fetch and clears it on both outcomes, before opening the
     * URL or showing the alert. onError runs right after the alert is shown, not when it is
     * dismissed.
     */
    private fun getBestyUrl(onError: () -> Unit = { }) {
        lifecycleScope.launch {
            setLoading(true)
            val result = GetBestyUrlUseCase().getUrl()
            when (result) {
                is Result.Success -> {
                    setLoading(false)
                    launchBestyUrl(binding.root.context, result.data)
                }

                is Result.Error -> {
                    setLoading(false)
                    val errorRes = result.errorMessageResId
                    val errorDescription = result.socketErrorDescription

                    DialogFactory.showAlertDialog(
                        requireActivity(),
                        message = getString(errorRes),
                        positiveButtonText = getString(R.string.ACCEPT),
                        onPositiveButtonClick = { }
                    )

                    onError()
                }
            }
        }
    }

    /**
     * Only the first stored trip details banner is used. With none stored, all advertisement views
     * keep the visibility the layout gives them.
     */
    private fun setupAdvertisementImageAndText() {
        lifecycleScope.launch {

            //Enseña la informacion del banner de la pagina de detalle de viaje.
            val reservationBanner = Injector.localStorageManager.tripDetailsBanners

            if (!reservationBanner.isEmpty()) {
                binding.advertisementContainer.visibility = View.VISIBLE
                binding.advertisementImage.visibility = View.VISIBLE
                binding.advertisementButton.visibility = View.VISIBLE
                binding.view.visibility = View.VISIBLE
                var buttonField: FieldTranslateBannerValue? = null

                val language = Locale.getDefault().language

                //Recorrer los campos de los banners y generar el contenido segun el lenguaje del sistema
                //Recorriendo los campos se buscan aquellos que tienen el lenguaje del dispositivo.
                //El language debe ser equivalente al name de cada uno de los fields disponibles, para mapearlo
                reservationBanner[0].banner.button.apply {
                    // Each property declared by FieldTranslateBanner whose name equals the device
                    // language code is read from this button object by reflection. For example,
                    // language fr picks a property named fr if the class declares one; otherwise
                    // buttonField stays null.
                    FieldTranslateBanner::class.declaredMemberProperties.forEach {
                        if (language == it.name) {
                            buttonField = it.get(this) as FieldTranslateBannerValue?
                        }
                    }
                }

                //Si no se encontro una opcion segun el lenguaje, se cargara el valor por defecto
                if (buttonField == null)
                    // The default entry is used whenever no language property matched or the
                    // matched value was null.
                    buttonField = reservationBanner[0].banner.button.default

                //Imagen advertisment
                binding.advertisementImage.loadUrl(reservationBanner[0].banner.imageUrl)

                //Boton advertisment
                binding.advertisementButton.apply {
                    // A null or empty label hides the button. The image click below still opens
                    // the same link.
                    visibility = if (buttonField?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = buttonField?.name
                }

                //Cuando el boton de la publicidad esta oculto se añade un marco a la imagen
                if (binding.advertisementButton.visibility == View.VISIBLE)
                    // A click opens the URL, then logs the banner click in a new coroutine. A null
                    // field or URL is turned into an exception, so it reaches the logging path
                    // instead of doing nothing.
                    binding.advertisementButton.setOnClickListener { btn ->
                        try {
                            buttonField?.url?.apply {
                                launchUrl(requireActivity(), this)
                                lifecycleScope.launch {
                                    onTripBannerClickedOpen(reservationBanner[0])
                                }
                            } ?: throw Exception()
                        } catch (e: Exception) {
                            Logger.e(
                                "Error going to advertisement link",
                                e.message.orEmpty(),
                                e
                            )
                            Result.Error(handleError(e))
                        }
                    }
                else
                    binding.advertisementImage.setPadding(2, 2, 2, 2)

                //La imagen siempre es clicleable
                binding.advertisementImage.setOnClickListener { imageView ->
                    try {
                        // Same flow as the button, so tapping the image works even when the button
                        // is hidden.
                        buttonField?.url?.apply {
                            launchUrl(requireActivity(), this)
                            lifecycleScope.launch {
                                onTripBannerClickedOpen(reservationBanner[0])
                            }
                        } ?: throw Exception()
                    } catch (e: Exception) {
                        Logger.e(
                            "Error going to advertisement link",
                            e.message.orEmpty(),
                            e
                        )
                        Result.Error(handleError(e))
                    }
                }
            }
        }
    }

    private suspend fun downloadInvoice(tripDetail: TripDetail, activity: Activity?) = fetchTripInvoice(tripDetail)

    /**
     * Falls back to the default market, so a config is returned even when no market is selected.
     * The lookup is keyed by market id.
     */
    private suspend fun getMarketConfig(): MarketConfig{
        val market = MarketManager.getSelectedMarketOrDefault()
        return FirebaseConfigHelper.getAppDataForMarket(market.id)
    }

    /**
     * Clears loading before the alert, so a failed fetch does not leave the indicator on screen.
     * The button leaves this screen through the activity's back handling.
     */
    internal fun showErrorPopup(@StringRes message: Int) {
        setLoading(false)
        DialogFactory.showAlertDialog(requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT),
            onPositiveButtonClick = {
                activity?.onBackPressed()
            }
        )
    }

    /**
     * Success goes to setTravelData, which turns loading off itself. An error goes to
     * showErrorPopup with the resource id carried by the result.
     */
    private fun loadTravelDetail(reservationCode: String) = lifecycleScope.launch {
        setLoading(true)
        val result = GetMyTravelDetailUseCase().getTravelDetail(reservationCode)
        when (result) {
            is Result.Success -> {
                setTravelData(result.data)
            }

            is Result.Error -> {
                val errorRes = result.errorMessageResId
                val errorDescription = result.socketErrorDescription
                showErrorPopup(errorRes)
            }
        }
    }

    /**
     * Integer division plus one for any remainder. For example, 125000 ms gives 2 with 5000 left
     * over, so 3; an exact multiple such as 120000 stays at 2.
     */
    private fun Long.roundedUpMinutesFromMilliseconds() =
        this.div(MILLISECONDS_PER_MINUTE).plus(
            if (this.rem(MILLISECONDS_PER_MINUTE) > 0) 1 else 0
        )

    /**
     * Drops the remainder, so 125000 ms gives 2 minutes.
     */
    private fun Long.roundedDownMinutesFromMilliseconds() =
        this.div(MILLISECONDS_PER_MINUTE)

    /**
     * Waits for the last known device location before logging, so the analytics call only happens
     * once that lookup returns. The banner id fills both bannerId and pinId, and one timestamp
     * serves as both messageId and eventTimestamp.
     */
    internal suspend fun onTripBannerClickedOpen(banner: TripPubBanner) {
        val androidLocation = LocationManager.safeAwaitLastLocation(
            LocationServices.getFusedLocationProviderClient(Injector.appContext)
        )

        val now = DateTime.now().millis
        val market = MarketManager.getCurrentMarketOrNull()
        val marketName = market?.name
        // A blank stored IP is sent as null rather than as a blank string.
        val publicIp = Injector.localStorageManager.publicIp.ifBlank { null }

        Injector.analyticsEngine.logPubBannerClick(
            event = AnalyticsEngine.Event.trip_banner_link,
            eventData = PublicityEventData(
                customerCode = Injector.localStorageManager.customer.code,
                bannerId = banner.id,
                pinId = banner.id,
                messageId = now,
                sessionId = Injector.localStorageManager.sessionUUID,
                market = marketName,
                eventTimestamp = now,
                location = LocationManager.track(androidLocation),
                remoteIp = publicIp
            )
        )
    }

    companion object {
        /**
         * These argument keys are shared by newInstance and by the readers in init and
         * reservationCode; they must stay identical on both sides.
         */
        private const val RESERVATION_CODE_EXTRA = "reservation_code_extra"
        private const val RESERVATION_PARK = "reservation_park_extra"
        private const val RESERVATION_TRIP = "reservation_trip_extra"
        /**
         * Used by both minute-rounding helpers to convert durations given in milliseconds.
         */
        private const val MILLISECONDS_PER_MINUTE = 60000
        private const val TAG = "TripDetailFragment"

        /**
         * park may be null, but trip is required, because setTravelData fills no views without it.
         */
        fun newInstance(reservationCode: String, park: Parking?, trip: Trip) = TripDetailFragment().apply {
            arguments = Bundle().apply {
                putString(RESERVATION_CODE_EXTRA, reservationCode)
                putParcelable(RESERVATION_PARK, park)
                putParcelable(RESERVATION_TRIP, trip)
            }
        }
    }
}
