/*
 * Forwards the app's analytics events to Firebase Analytics. Each typed overload turns its
 * event-data model into a Bundle through asBundle and passes it, with an Event, to the single log
 * method. A few overloads pick the Event themselves instead of taking it from the caller. The log
 * method adds shared context to any non-null bundle before sending it: public IP, the logged-in
 * user's code, the device id, a UTC timestamp and the current market. It then sends the event to
 * Firebase under the Event's name and writes a debug line, so every overload ends up on the same
 * path.
 */
package es.milevik.carsharing.analytics

import android.os.Bundle
import android.provider.Settings

import com.google.firebase.analytics.FirebaseAnalytics

import es.milevik.carsharing.analytics.model.AddDamagesReportCarFlowEventData
import es.milevik.carsharing.analytics.model.AddPaymentMethodCarFlowEventData
import es.milevik.carsharing.analytics.model.ApiErrorEventData
import es.milevik.carsharing.analytics.model.BannerEventData
import es.milevik.carsharing.analytics.model.BleEventData
import es.milevik.carsharing.analytics.model.BraintreeFlowEventData
import es.milevik.carsharing.analytics.model.BuySubscriptionClickEventData
import es.milevik.carsharing.analytics.model.CancelSubscriptionClickEventData
import es.milevik.carsharing.analytics.model.CarflowEventData
import es.milevik.carsharing.analytics.model.CarflowReservationCreateData
import es.milevik.carsharing.analytics.model.CarouselVehicleEventData
import es.milevik.carsharing.analytics.model.ClaimBonusCarFlowEventData
import es.milevik.carsharing.analytics.model.CreatePaymentMethodCarFlowEventData
import es.milevik.carsharing.analytics.model.DamageZoneEventData
import es.milevik.carsharing.analytics.model.DeletePaymentCarFlowEventData
import es.milevik.carsharing.analytics.model.DirectionsEventData
import es.milevik.carsharing.analytics.model.DocumentClickEventData
import es.milevik.carsharing.analytics.model.DocumentSelectedEventData
import es.milevik.carsharing.analytics.model.DocumentValidationEventData
import es.milevik.carsharing.analytics.model.EditCardEventData
import es.milevik.carsharing.analytics.model.FeesEventData
import es.milevik.carsharing.analytics.model.GetBucketUrlCarFlowEventData
import es.milevik.carsharing.analytics.model.GetClientTokenCarFlowEventData
import es.milevik.carsharing.analytics.model.GetDocumentsCarFlowEventData
import es.milevik.carsharing.analytics.model.GetIncidentTypesCarFlowEventData
import es.milevik.carsharing.analytics.model.GetVehiclesEventData
import es.milevik.carsharing.analytics.model.GetZonesEventData
import es.milevik.carsharing.analytics.model.GlideFiltersAppliedEventData
import es.milevik.carsharing.analytics.model.InfoViewEventData
import es.milevik.carsharing.analytics.model.MarketClickEventData
import es.milevik.carsharing.analytics.model.MenuEventData
import es.milevik.carsharing.analytics.model.ModifyDocumentCarFlowEventData
import es.milevik.carsharing.analytics.model.OriginEventData
import es.milevik.carsharing.analytics.model.OriginUserIdEventData
import es.milevik.carsharing.analytics.model.ParkingClickEventData
import es.milevik.carsharing.analytics.model.PrefixSelectedEventData
import es.milevik.carsharing.analytics.model.PromosBuyBundleEventData
import es.milevik.carsharing.analytics.model.PublicityEventData
import es.milevik.carsharing.analytics.model.RatingEventData
import es.milevik.carsharing.analytics.model.RentalActionEventData
import es.milevik.carsharing.analytics.model.RentalCardEventData
import es.milevik.carsharing.analytics.model.RequiredActionsEventData
import es.milevik.carsharing.analytics.model.ReservationClosedEventData
import es.milevik.carsharing.analytics.model.ReservationSelectedEventData
import es.milevik.carsharing.analytics.model.SetSalesforceSignatureEventData
import es.milevik.carsharing.analytics.model.SignUpGdprEventData
import es.milevik.carsharing.analytics.model.StartLocationEventData
import es.milevik.carsharing.analytics.model.SwitchPaymentCarFlowEventData
import es.milevik.carsharing.analytics.model.Under21EventData
import es.milevik.carsharing.analytics.model.UpdateDocumentCarFlowEventData
import es.milevik.carsharing.analytics.model.UserClickEventData
import es.milevik.carsharing.analytics.model.UserIdEventData
import es.milevik.carsharing.analytics.model.VehicleAvailabilityEventData
import es.milevik.carsharing.analytics.model.VehicleClickEventData
import es.milevik.carsharing.analytics.model.ZityFiltersAppliedEventData
import es.milevik.carsharing.analytics.model.asBundle
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.local.LocalStorageManager

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Binds the engine's parameter type to a nullable Bundle, so log can receive null from logEvent
 * and still send the event to Firebase.
 */
class FirebaseAnalyticsEngine : AnalyticsEngine<Bundle?>() {

    /**
     * Resolved lazily, so building the engine does not read Injector.localStorageManager. It is
     * only touched inside the non-null branch of log, so events logged with null params never
     * trigger the lookup.
     */
    private val localStorageManager: LocalStorageManager by lazy {
        Injector.localStorageManager
    }

    /**
     * Passing null skips the enrichment block in log, so these events reach Firebase with no
     * parameters at all: no IP, user_id, deviceId, date or market.
     */
    override fun logEvent(event: Event) {
        log(event, null)
    }

    override fun logOriginEvent(event: Event, originEventData: OriginEventData) {
        log(event, originEventData.asBundle())
    }

    /**
     * The Event is fixed here, so callers cannot log directions data under any other event.
     */
    override fun logDirectionsEvent(directionsEventData: DirectionsEventData) {
        log(Event.FFM_VEHICLE_DISTANCE_TRACE, directionsEventData.asBundle())
    }

    /**
     * Like the other fixed-event overloads, BLE data always goes under BLE_OPERATIONS, whatever
     * screen sends it.
     */
    override fun logBleEvent(bleEventData: BleEventData) {
        log(Event.BLE_OPERATIONS, bleEventData.asBundle())
    }

    /**
     * Every CarflowEventData is reported under the single CARFLOW_OPERATION event, so any split
     * between operations has to come from the bundle's own fields.
     */
    override fun logCarflowEvent(eventData: CarflowEventData) {
        log(Event.CARFLOW_OPERATION, eventData.asBundle())
    }

    /**
     * The Event is fixed to RENTAL_ACTIONS; the kind of action can only be carried by the data
     * bundle.
     */
    override fun logRentalActionEvent(rentalActionEventData: RentalActionEventData) {
        log(Event.RENTAL_ACTIONS, rentalActionEventData.asBundle())
    }

    /**
     * From here on the caller chooses the Event, so one data type can be reported under several
     * event names.
     */
    override fun logCarouselVehicleEvent(event: Event, carouselVehicleEventData: CarouselVehicleEventData) {
        log(event, carouselVehicleEventData.asBundle())
    }

    override fun logRentalCardEvent(event: Event, rentalCardEventData: RentalCardEventData) {
        log(event, rentalCardEventData.asBundle())
    }

    override fun logApiErrorEvent(event: Event, apiErrorEventData: ApiErrorEventData) {
        log(event, apiErrorEventData.asBundle())
    }

    override fun logDocumentClickEvent(event: Event, documentClickEventData: DocumentClickEventData) {
        log(event, documentClickEventData.asBundle())
    }

    /**
     * The method name is kept exactly as the overridden AnalyticsEngine member declares it,
     * because the override must match that name to compile.
     */
    override fun logSignUpGdrpEvent(event: Event, signUpGdprEventData: SignUpGdprEventData) {
        log(event, signUpGdprEventData.asBundle())
    }

    override fun logPrefixSelectedEvent(event: Event, prefixSelectedEventData: PrefixSelectedEventData) {
        log(event, prefixSelectedEventData.asBundle())
    }

    override fun logDocumentValidationEvent(event: Event, documentValidationEventData: DocumentValidationEventData) {
        log(event, documentValidationEventData.asBundle())
    }

    override fun logGetBucketUrlEvent(event: Event, getBucketUrlCarFlowEventData: GetBucketUrlCarFlowEventData) {
        log(event, getBucketUrlCarFlowEventData.asBundle())
    }

    override fun logUpdateDocumentEvent(event: Event, updateDocumentCarFlowEventData: UpdateDocumentCarFlowEventData) {
        log(event, updateDocumentCarFlowEventData.asBundle())
    }

    override fun logBraintreeFlowEvent(event: Event, braintreeFlowEventData: BraintreeFlowEventData) {
        log(event, braintreeFlowEventData.asBundle())
    }

    override fun logGetClientTokenEvent(event: Event, getClientTokenCarFlowEventData: GetClientTokenCarFlowEventData) {
        log(event, getClientTokenCarFlowEventData.asBundle())
    }

    override fun logCreatePaymentMethodEvent(event: Event, createPaymentMethodCarFlowEventData: CreatePaymentMethodCarFlowEventData) {
        log(event, createPaymentMethodCarFlowEventData.asBundle())
    }

    override fun logAddPaymentMethodEvent(event: Event, addPaymentMethodCarFlowEventData: AddPaymentMethodCarFlowEventData) {
        log(event, addPaymentMethodCarFlowEventData.asBundle())
    }

    override fun logUserIdEvent(event: Event, userIdEventData: UserIdEventData) {
        log(event, userIdEventData.asBundle())
    }

    override fun logGetDocumentsCarFlowEvent(event: Event, getDocumentsCarFlowEventData: GetDocumentsCarFlowEventData) {
        log(event, getDocumentsCarFlowEventData.asBundle())
    }

    override fun logDocumentsSelectedEvent(event: Event, documentSelectedEventData: DocumentSelectedEventData) {
        log(event, documentSelectedEventData.asBundle())
    }

    override fun logOriginUserIdEvent(event: Event, originUserIdEventData: OriginUserIdEventData) {
        log(event, originUserIdEventData.asBundle())
    }

    override fun logModifyDocumentCarFlowEvent(
        event: Event,
        modifyDocumentCarFlowEventData: ModifyDocumentCarFlowEventData
    ) {
        log(event, modifyDocumentCarFlowEventData.asBundle())
    }

    override fun logMenuEvent(event: Event, menuEventData: MenuEventData) {
        log(event, menuEventData.asBundle())
    }

    override fun logReservationSelectedEvent(event: Event, reservationSelectedEventData: ReservationSelectedEventData) {
        log(event, reservationSelectedEventData.asBundle())
    }

    /**
     * The override keeps the base class's method name as written, since renaming it here alone
     * would break the override.
     */
    override fun logEdiCardEvent(event: Event, editCardEventData: EditCardEventData) {
        log(event, editCardEventData.asBundle())
    }

    override fun logSwitchPaymentCarFlowEvent(event: Event, switchPaymentCarFlowEventData: SwitchPaymentCarFlowEventData) {
        log(event, switchPaymentCarFlowEventData.asBundle())
    }

    override fun logDeletePaymentCarFlowEvent(event: Event, deletePaymentCarFlowEventData: DeletePaymentCarFlowEventData) {
        log(event, deletePaymentCarFlowEventData.asBundle())
    }

    override fun logBuyBundleEvent(event: Event, promosBuyBundleEventData: PromosBuyBundleEventData) {
        log(event, promosBuyBundleEventData.asBundle())
    }

    override fun logClaimBonusCarFlowEvent(event: Event, claimBonusCarFlowEventData: ClaimBonusCarFlowEventData) {
        log(event, claimBonusCarFlowEventData.asBundle())
    }

    override fun logRequiredActionsEvent(event: Event, requiredActionsEventData: RequiredActionsEventData) {
        log(event, requiredActionsEventData.asBundle())
    }

    override fun logGetVehiclesEvent(event: Event, getVehiclesEventData: GetVehiclesEventData) {
        log(event, getVehiclesEventData.asBundle())
    }

    override fun logMarketClickEvent(event: Event, marketClickEventData: MarketClickEventData) {
        log(event, marketClickEventData.asBundle())
    }

    override fun logParkingClickEvent(event: Event, parkingClickEventData: ParkingClickEventData) {
        log(event, parkingClickEventData.asBundle())
    }

    override fun logVehicleClickEvent(event: Event, vehicleClickEventData: VehicleClickEventData) {
        log(event, vehicleClickEventData.asBundle())
    }

    override fun logGlideFiltersAppliedEvent(event: Event, glideFiltersAppliedEventData: GlideFiltersAppliedEventData) {
        log(event, glideFiltersAppliedEventData.asBundle())
    }

    override fun logZityFiltersAppliedEvent(event: Event, zityFiltersAppliedEventData: ZityFiltersAppliedEventData) {
        log(event, zityFiltersAppliedEventData.asBundle())
    }

    override fun logGetZonesEvent(event: Event, getZonesEventData: GetZonesEventData) {
        log(event, getZonesEventData.asBundle())
    }

    override fun logInfoViewEvent(event: Event, infoViewEventData: InfoViewEventData) {
        log(event, infoViewEventData.asBundle())
    }

    override fun logBannerEvent(event: Event, bannerEventData: BannerEventData) {
        log(event, bannerEventData.asBundle())
    }

    override fun logRatingEvent(event: Event, ratingEventData: RatingEventData) {
        log(event, ratingEventData.asBundle())
    }

    /**
     * The data type and the method name come from the AnalyticsEngine contract; this body just
     * bundles whatever CarflowReservationCreateData it is given.
     */
    override fun logRatingCarflowEvent(event: Event, eventData: CarflowReservationCreateData) {
        log(event, eventData.asBundle())
    }

    /**
     * Sends ReservationClosedEventData under the caller's Event, with no fixed event of its own.
     */
    override fun logReservationCarflowEvent(event: Event, eventData: ReservationClosedEventData) {
        log(event, eventData.asBundle())
    }

    override fun logDamageZoneEvent(event: Event, damageZoneEventData: DamageZoneEventData) {
        log(event, damageZoneEventData.asBundle())
    }

    override fun logGetIncidentTypesCarFlowEvent(
        event: Event,
        getIncidentTypesCarFlowEventData: GetIncidentTypesCarFlowEventData
    ) {
        log(event, getIncidentTypesCarFlowEventData.asBundle())
    }

    override fun logAddDamagesReportCarFlowEvent(
        event: Event,
        addDamagesReportCarFlowEventData: AddDamagesReportCarFlowEventData
    ) {
        log(event, addDamagesReportCarFlowEventData.asBundle())
    }

    override fun logStartLocation(event: Event, startLocationEventData: StartLocationEventData) {
        log(event, startLocationEventData.asBundle())
    }

    /**
     * Every user click goes under USER_CLICK_EVENT; which element was clicked has to be carried
     * inside UserClickEventData.
     */
    override fun logClickEvent(eventData: UserClickEventData) {
        log(Event.USER_CLICK_EVENT, eventData.asBundle())
    }

    override fun logFeesEvent(event: Event, eventData: FeesEventData) {
        log(event, eventData.asBundle())
    }

    override fun logUnder21Event(event: Event, eventData: Under21EventData) {
        log(event, eventData.asBundle())
    }

    override fun logNearestAvailableVehicle(event: Event, eventData: VehicleAvailabilityEventData) {
        log(event, eventData.asBundle())
    }

    /**
     * This and the next three overloads all take PublicityEventData and have identical bodies.
     * Only the Event passed by the caller tells a map pin click, banner click, banner close or
     * trip banner click apart in Firebase.
     */
    override fun logPubMapPinClick(event: Event, eventData: PublicityEventData) {
        log(event, eventData.asBundle())
    }

    override fun logPubBannerClick(event: Event, eventData: PublicityEventData) {
        log(event, eventData.asBundle())
    }

    override fun logPubBannerClose(event: Event, eventData: PublicityEventData) {
        log(event, eventData.asBundle())
    }

    override fun logTripBannerClick(event: Event, eventData: PublicityEventData) {
        log(event, eventData.asBundle())
    }

    override fun logBuySubscription(event: Event, eventData: BuySubscriptionClickEventData) {
        log(event, eventData.asBundle())
    }

    override fun logCancelSubscription(event: Event, eventData: CancelSubscriptionClickEventData) {
        log(event, eventData.asBundle())
    }

    /**
     * Like the rest, it adds nothing beyond asBundle; the shared context fields are appended later
     * in log.
     */
    override fun logSetSalesforceSignature(event: Event, eventData: SetSalesforceSignatureEventData) {
        log(event, eventData.asBundle())
    }

    /**
     * The context keys are written into the Bundle object it is given, so that object is changed
     * in place. Bundle.putString replaces a value already stored under the same key, so a data
     * model that sets user_id, date, market, deviceId or remote_ip_address has that value
     * overwritten here.
     */
    override fun log(event: Event, params: Bundle?) {
        // Fetched on every call instead of being cached in a field; it needs Injector.appContext
        // to be ready before the first event is logged.
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(Injector.appContext)

        params?.apply {
            // An empty or whitespace-only IP leaves the remote_ip_address key out entirely,
            // instead of sending a blank value.
            if (localStorageManager.publicIp.isNotBlank()) {
                putString("remote_ip_address", localStorageManager.publicIp)
            }

            // user_id is added only for a logged-in user. The code from bffUser is preferred, and
            // customer.code is used only when bffUser is null.
            if (localStorageManager.isUserLoggedIn) {
                val customerId = localStorageManager.bffUser?.code ?: localStorageManager.customer.code
                putString("user_id", customerId)
            }

            // ANDROID_ID is read from Settings.Secure on each event. Bundle.putString accepts
            // null, so a missing id still sets the key.
            putString("deviceId", Settings.Secure.getString(
                Injector.appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            ))

            // The timestamp uses UTC whatever the device time zone is. The pattern gives a
            // two-digit day, month and four-digit year, then hours, minutes and seconds on a
            // 24-hour clock. Because the day comes first, these strings do not sort in time order.
            putString(
                "date", LocalDateTime.now(
                    ZoneId.of("UTC")
                ).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"))
            )

            // With no current market the literal string "null" is sent, so the market key is
            // present on every enriched event.
            putString("market", MarketManager.getCurrentMarket()?.name ?: "null")
        }

        // Called whether or not params is null, so the event itself is always recorded. Its
        // Firebase name is the Event's name, so renaming an Event constant changes the name seen
        // in Firebase.
        firebaseAnalytics.logEvent(event.name, params)
        // Runs after the bundle has been enriched, so the debug output shows the added context
        // fields as well as the model's own.
        Logger.d(TAG, "Logging $event event: $params")
    }

    companion object{
        /**
         * Tag passed to Logger.d so these debug lines can be filtered out of the log.
         */
        private const val TAG = "FirebaseAnalyticsEngine"
    }
}
