/*
 * Defines a base for analytics back ends: an `Event` enum naming every trackable action, plus one
 * open `log...` method per payload type from the model package. `PARAMS` appears only in the
 * abstract `log`, so each subclass picks its own parameter type and decides how a typed payload
 * becomes `PARAMS`. Every `log...` method here has an empty body and none of them calls `log`. A
 * subclass that does not override a method therefore turns that kind of event into a no-op, with
 * no error. The class holds no state and needs no particular order of calls.
 */
package es.milevik.carsharing.analytics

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

/**
 * Subclasses must implement `log`, and may override any subset of the typed methods, because all
 * of them are `open`.
 */
abstract class AnalyticsEngine<PARAMS> {

    /**
     * The constant names use both upper-case and lower-case styles, and Kotlin's `name` returns
     * the identifier exactly as written. A subclass that uses `name` as an event key sends that
     * exact casing, so renaming a constant changes the reported key. `ordinal` follows declaration
     * order, so inserting a constant shifts the ordinal of every constant after it.
     */
    enum class Event {
        /**
         * These four upper-case constants sit apart in style from the lower-case entries that
         * follow.
         */
        FFM_VEHICLE_DISTANCE_TRACE,
        BLE_OPERATIONS,
        RENTAL_ACTIONS,
        CARFLOW_OPERATION,
        /**
         * Declaration order is not step order: `register_step_5` comes after `prefix_selected`, so
         * its `ordinal` is larger than those of `register_step_3` and `register_step_4` and of the
         * entries in between.
         */
        register_step_1,
        register_step_2,
        mandatory_document_click,
        register_step_3,
        register_step_4,
        signup_success,
        signup_error,
        prefix_selection_cancel,
        prefix_selected,
        register_step_5,
        resend_code,
        resend_code_success,
        resend_code_error,
        register_step_6_doc_sent,
        /**
         * Many operations are split into a `_success` and a `_fail` constant rather than one
         * constant with a result field, so an outcome is encoded by which constant the caller
         * passes.
         */
        fb_storage_upload_file_success,
        fb_storage_upload_file_fail,
        carflow_migrate_bucket_success,
        carflow_migrate_bucket_fail,
        carflow_add_document_success,
        carflow_add_document_fail,
        register_step_7,
        register_step_8,
        carflow_generate_client_token_success,
        carflow_generate_client_token_fail,
        braintree_payment_flow_success,
        braintree_payment_flow_fail,
        carflow_create_payment_method_success,
        carflow_create_payment_method_fail,
        carflow_add_payment_success,
        carflow_add_payment_fail,
        register_start,
        login_start,
        enter_as_guest,

        /**
         * The blank lines group constants for reading only; the enum has no nested structure.
         */
        vehicle_carousel_card_reservation,
        vehicle_carousel_card_open,
        reservation_card_notify_damages,
        reservation_card_open,
        reservation_card_cancel_accepted,
        reservation_card_cancel_cancelled,

        rental_card_notify_damages,
        rental_card_stand_by,
        rental_card_continue,
        rental_card_finalize_accepted,
        rental_card_finalize_cancelled,

        login_success,
        login_error,
        forgot_password,
        prefix_selection,
        recover_password_start,
        reset_password_success,
        reset_password_fail,
        lateral_menu_login,
        lateral_menu_register,
        lateral_menu_map,
        lateral_menu_profile,
        lateral_menu_my_trips,
        lateral_menu_my_subscriptions,
        lateral_menu_saving_pack,
        lateral_menu_besty,
        lateral_menu_customer_service,
        lateral_menu_customer_service_call,
        lateral_menu_customer_service_whatsapp,
        lateral_menu_customer_service_cancel,
        lateral_menu_about,
        lateral_menu_club_zity,
        lateral_menu_marketing_link,
        lateral_menu_whatsapp,
        get_documents_success,
        get_documents_fail,
        carflow_get_documents_success,
        carflow_get_documents_fail,
        about_faq,
        about_mandatory_doc_selected,
        profile_logout_ok,
        profile_logout_cancel,
        profile_my_data,
        profile_my_trips,
        profile_my_cards,
        profile_my_promotions,
        my_data_back,
        carflow_accept_delete_document_success,
        carflow_accept_delete_document_fail,
        my_data_edit_save_changes,
        my_data_edit_back,
        my_data_edit_forgot_pass,
        my_trips_back,
        my_trips_selected_trip,
        my_trips_detail_back,
        my_cards_back,
        my_cards_add_card,
        my_cards_edit_card,
        my_cards_edit_default,


        /**
         * `carflow_switch_payment_method_*` and `carflow_delete_payment_method_*` are separate
         * pairs, matching the separate `logSwitchPaymentCarFlowEvent` and
         * `logDeletePaymentCarFlowEvent` methods below.
         */
        carflow_switch_payment_method_success,
        carflow_switch_payment_method_fail,
        my_cards_edit_delete_accept,
        my_cards_edit_delete_cancel,
        carflow_delete_payment_method_success,
        carflow_delete_payment_method_fail,
        my_promos_back,
        my_promos_buy_bundle,
        my_promos_validate_code,
        carflow_claim_generated_bonus_success,
        carflow_claim_generated_bonus_fail,
        required_actions_cancel,
        required_actions_accept,

        carflow_get_vehicles_success,
        carflow_get_vehicles_fail,
        get_vehicles_success,
        get_vehicles_fail,

        map_button_my_location,
        map_tap_location_marker,
        map_tap_parking_marker,
        map_tap_parking_info_view_google_maps,

        map_tap_vehicle_marker,
        map_tap_vehicle_info_view_google_maps,
        map_filter,
        map_cancel_filter,
        map_remove_filter,
        glide_map_apply_filter,
        zity_map_apply_filter,
        get_zones_success,
        get_zones_fail,
        carflow_get_zones_success,
        carflow_get_zones_fail,
        toast_hidden,
        toast_shown,
        banner_shown,
        banner_closed,
        banner_button_link,
        banner_button_link_closed,
        rating_sent,
        notify_damages_cancel,
        notify_damages_show_info,
        notify_damages_same_state,
        notify_damages_damage_at_location,
        carflow_get_incident_types_success,
        carflow_get_incident_types_fail,
        carflow_add_damage_report_success,
        carflow_add_damage_report_fail,
        start_location,
        carflow_reservation_rate_new,
        carflow_reservation_new_reservation_closed,
        /**
         * `USER_CLICK_EVENT` is upper-case among lower-case neighbours, so any key derived from
         * `name` for it differs in style from the surrounding events.
         */
        USER_CLICK_EVENT,
        fee_accepted,
        fee_refused,
        under_21_fee_confirmed,
        products_and_services_edit_save_changes,

        /**
         * This constant ends in `_event`, unlike the other lower-case constants.
         */
        vehicle_availability_event,
        pub_pins_link,
        pub_banner_link,
        pub_banner_link_closed,
        trip_banner_link,
        subscription_swipe_to_buy,
        cancel_subscription,
        set_salesforce_signature,
        my_data_edit,
        my_data_save_changes
    }

    /**
     * This is the only abstract member and the only one that receives `PARAMS`. Because it is
     * `protected`, code outside the class hierarchy cannot call it directly. The typed methods
     * here never reach it, so an override that wants delivery must convert its payload to `PARAMS`
     * and call `log` itself.
     */
    protected abstract fun log(event: Event, params: PARAMS)

    /**
     * This pairs an `Event` with a damage-report payload; the caller chooses the constant, for
     * example `carflow_add_damage_report_success` or `carflow_add_damage_report_fail`.
     */
    open fun logAddDamagesReportCarFlowEvent(
        event: Event,
        addDamagesReportCarFlowEventData: AddDamagesReportCarFlowEventData
    ) {

    }

    /**
     * This is the only typed entry point that carries no payload, for events where the constant
     * alone says what happened.
     */
    open fun logEvent(event: Event) {
    }

    /**
     * This method and the others that take an `Event` plus a payload leave the choice of constant
     * to the caller; nothing here checks that the constant matches the payload type.
     */
    open fun logUserIdEvent(event: Event, userIdEventData: UserIdEventData) {

    }

    open fun logUnder21Event(event: Event, eventData: Under21EventData) {

    }

    open fun logFeesEvent(event: Event, eventData: FeesEventData) {

    }

    open fun logReservationSelectedEvent(
        event: Event,
        reservationSelectedEventData: ReservationSelectedEventData
    ) {
    }

    /**
     * The payload type is named for a signature action, while `set_salesforce_signature` is one of
     * the enum constants; an override still receives whatever `Event` the caller supplies.
     */
    open fun logSetSalesforceSignature(
        event: Event,
        eventData: SetSalesforceSignatureEventData
    ) {

    }

    open fun logInfoViewEvent(event: Event, infoViewEventData: InfoViewEventData) {

    }

    open fun logMenuEvent(event: Event, menuEventData: MenuEventData) {

    }

    open fun logPrefixSelectedEvent(event: Event, prefixSelectedEventData: PrefixSelectedEventData) {

    }

    open fun logDocumentClickEvent(event: Event, documentClickEventData: DocumentClickEventData) {

    }

    open fun logDocumentsSelectedEvent(
        event: Event,
        documentSelectedEventData: DocumentSelectedEventData
    ) {
    }

    open fun logDocumentValidationEvent(
        event: Event,
        documentValidationEventData: DocumentValidationEventData
    ) {
    }

    /**
     * This sits alongside the success/fail pairs; any link between it and a `_fail` constant would
     * come from the override, not from this base.
     */
    open fun logApiErrorEvent(event: Event, apiErrorEventData: ApiErrorEventData) {
    }

    open fun logAddPaymentMethodEvent(
        event: Event,
        addPaymentMethodCarFlowEventData: AddPaymentMethodCarFlowEventData
    ) {
    }

    open fun logCreatePaymentMethodEvent(
        event: Event,
        createPaymentMethodCarFlowEventData: CreatePaymentMethodCarFlowEventData
    ) {

    }

    open fun logGetClientTokenEvent(
        event: Event,
        getClientTokenCarFlowEventData: GetClientTokenCarFlowEventData
    ) {
    }

    open fun logBraintreeFlowEvent(
        event: Event,
        braintreeFlowEventData: BraintreeFlowEventData
    ) {

    }

    open fun logRatingEvent(event: Event, ratingEventData: RatingEventData) {
    }

    open fun logDamageZoneEvent(event: Event, damageZoneEventData: DamageZoneEventData) {

    }

    /**
     * Despite the method name, the parameter type is `CarflowReservationCreateData`, so an
     * override must read reservation-create fields here.
     */
    open fun logRatingCarflowEvent(
        event: Event,
        eventData: CarflowReservationCreateData
    ) {

    }

    /**
     * These four publicity methods all accept `PublicityEventData`. The method chosen and the
     * `Event` passed are the only things that tell an override which publicity action occurred.
     */
    open fun logPubMapPinClick(event: Event, eventData: PublicityEventData) {

    }

    open fun logPubBannerClick(event: Event, eventData: PublicityEventData) {

    }

    open fun logTripBannerClick(event: Event, eventData: PublicityEventData) {

    }

    open fun logPubBannerClose(event: Event, eventData: PublicityEventData) {

    }

    /**
     * Two subscription methods take distinct click payloads, so buy and cancel can carry different
     * fields.
     */
    open fun logBuySubscription(
        event: Event,
        eventData: BuySubscriptionClickEventData
    ) {
    }

    open fun logCancelSubscription(
        event: Event,
        eventData: CancelSubscriptionClickEventData
    ) {
    }

    /**
     * Delete, switch and claim-bonus each have a dedicated payload type, although their constants
     * follow the same `_success`/`_fail` pattern.
     */
    open fun logDeletePaymentCarFlowEvent(
        event: Event,
        deletePaymentCarFlowEventData: DeletePaymentCarFlowEventData
    ) {

    }

    open fun logSwitchPaymentCarFlowEvent(
        event: Event,
        switchPaymentCarFlowEventData: SwitchPaymentCarFlowEventData
    ) {

    }

    open fun logClaimBonusCarFlowEvent(
        event: Event,
        claimBonusCarFlowEventData: ClaimBonusCarFlowEventData
    ) {

    }

    open fun logBuyBundleEvent(
        event: Event,
        promosBuyBundleEventData: PromosBuyBundleEventData
    ) {
    }

    /**
     * This takes an `EditCardEventData`; the method keeps the name `logEdiCardEvent` as written,
     * and an override must use the same spelling to take effect.
     */
    open fun logEdiCardEvent(event: Event, editCardEventData: EditCardEventData) {

    }

    /**
     * Unlike most methods, this one takes no `Event`. Its parameter is named `bleEventData` but is
     * typed `CarflowEventData`, so an override must get any event identity from the payload or
     * pick a constant itself.
     */
    open fun logCarflowEvent(bleEventData: CarflowEventData) {

    }

    open fun logVehicleClickEvent(event: Event, vehicleClickEventData: VehicleClickEventData) {
    }

    /**
     * Nothing in this base ties the payload to a particular constant; `vehicle_availability_event`
     * exists in the enum, but the caller decides what is passed.
     */
    open fun logNearestAvailableVehicle(
        event: Event,
        eventData: VehicleAvailabilityEventData
    ) {
    }

    open fun logModifyDocumentCarFlowEvent(
        event: Event,
        modifyDocumentCarFlowEventData: ModifyDocumentCarFlowEventData
    ) {

    }

    /**
     * Separate filter methods and payload types exist for the two filter variants, matching
     * `zity_map_apply_filter` and `glide_map_apply_filter` in the enum.
     */
    open fun logZityFiltersAppliedEvent(
        event: Event,
        zityFiltersAppliedEventData: ZityFiltersAppliedEventData
    ) {

    }

    open fun logGlideFiltersAppliedEvent(
        event: Event,
        glideFiltersAppliedEventData: GlideFiltersAppliedEventData
    ) {

    }

    open fun logBannerEvent(event: Event, bannerEventData: BannerEventData) {

    }

    open fun logOriginEvent(event: Event, originEventData: OriginEventData) {

    }

    /**
     * This combines origin and user-id data in one payload, separate from `logOriginEvent` and
     * `logUserIdEvent`.
     */
    open fun logOriginUserIdEvent(
        event: Event,
        originUserIdEventData: OriginUserIdEventData
    ) {

    }

    open fun logCarouselVehicleEvent(
        event: Event,
        carouselVehicleEventData: CarouselVehicleEventData
    ) {

    }

    open fun logRequiredActionsEvent(
        event: Event,
        requiredActionsEventData: RequiredActionsEventData
    ) {
    }

    /**
     * This takes no `Event` argument, like `logRentalActionEvent`, `logDirectionsEvent`,
     * `logClickEvent` and `logCarflowEvent`. For these, an override decides how a payload maps to
     * a constant before calling `log`.
     */
    open fun logBleEvent(bleEventData: BleEventData) {

    }

    open fun logRentalActionEvent(rentalActionEventData: RentalActionEventData) {
    }

    open fun logRentalCardEvent(event: Event, rentalCardEventData: RentalCardEventData) {
    }

    /**
     * Both `get_documents_*` and `carflow_get_documents_*` constants exist, so one payload type
     * may be logged under either pair, depending on the caller.
     */
    open fun logGetDocumentsCarFlowEvent(
        event: Event,
        getDocumentsCarFlowEventData: GetDocumentsCarFlowEventData
    ) {

    }

    open fun logGetIncidentTypesCarFlowEvent(
        event: Event,
        getIncidentTypesCarFlowEventData: GetIncidentTypesCarFlowEventData
    ) {
    }

    open fun logGetBucketUrlEvent(
        event: Event,
        getBucketUrlCarFlowEventData: GetBucketUrlCarFlowEventData
    ) {
    }

    /**
     * The method is spelled `logSignUpGdrpEvent` while its payload type uses `Gdpr`; overrides
     * must match the method spelling to take effect.
     */
    open fun logSignUpGdrpEvent(event: Event, signUpGdprEventData: SignUpGdprEventData) {
    }

    open fun logStartLocation(event: Event, startLocationEventData: StartLocationEventData) {
    }

    open fun logMarketClickEvent(event: Event, marketClickEventData: MarketClickEventData) {
    }

    /**
     * This has no `Event` parameter and no directions constant appears in the enum, so any event
     * naming is up to the override.
     */
    open fun logDirectionsEvent(directionsEventData: DirectionsEventData) {
    }

    open fun logParkingClickEvent(event: Event, parkingClickEventData: ParkingClickEventData) {
    }

    /**
     * This has no `Event` parameter; `USER_CLICK_EVENT` is the enum's matching constant, but an
     * override must choose it explicitly.
     */
    open fun logClickEvent(eventData: UserClickEventData) {
    }

    open fun logUpdateDocumentEvent(
        event: Event,
        updateDocumentCarFlowEventData: UpdateDocumentCarFlowEventData
    ) {
    }

    /**
     * This receives a reservation-closed payload, while
     * `carflow_reservation_new_reservation_closed` is the enum constant with the closest name.
     */
    open fun logReservationCarflowEvent(
        event: Event,
        eventData: ReservationClosedEventData
    ) {

    }

    /**
     * As with documents, vehicle fetches have both `get_vehicles_*` and `carflow_get_vehicles_*`
     * constants, both usable with this one method.
     */
    open fun logGetVehiclesEvent(
        event: Event,
        getVehiclesEventData: GetVehiclesEventData
    ) {

    }

    /**
     * Zone fetches follow the same double pattern, with `get_zones_*` and `carflow_get_zones_*`
     * constants; like every other typed method here, this body does nothing until overridden.
     */
    open fun logGetZonesEvent(
        event: Event,
        getZonesEventData: GetZonesEventData
    ) {

    }
}
