/*
 * Builds marketing events as a name plus string attributes and emits them all through send. init
 * must run first to store the coroutine scope; before that, send logs on the calling thread.
 * setSignature stores the signature in local storage, where send reads it for every later event,
 * and hands four slices of it to the analytics engine. The public send methods only fix the event
 * name and the attribute keys.
 */
package es.milevik.carsharing.analytics.salesforce

import android.content.Context
import es.milevik.carsharing.analytics.AnalyticsEngine
import es.milevik.carsharing.analytics.model.SetSalesforceSignatureEventData
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's marketing-journey events. Each event is a name with its attributes, tagged with the
 * customer's signature once the login has given one; they are sent on the scope given to init and
 * written to the log, as no marketing cloud is connected here.
 */
class SalesforceService {

    /**
     * Null until init; send checks it on every call.
     */
    private var scope: CoroutineScope? = null

    enum class SendCustomerRegistrationMeetUsEventOption { Send, Skip }

    fun init(context: Context, scope: CoroutineScope) {
        this.scope = scope
        // The scope is stored before this first event, so app_init is already launched on it.
        send("app_init", mapOf("package" to context.packageName))
    }

    /**
     * Keeps the signature for the events that follow, and logs it in four parts to analytics.
     */
    fun setSignature(signature: String) {
        Injector.localStorageManager.salesforceSignature = signature
        // The length is rounded up so four parts cover the whole string: a length of 10 gives 3,
        // and parts of 3, 3, 3 and 1 characters. minOf keeps short strings in range, so a
        // 2-character string gives one character in each of the first two parts and two empty
        // parts, and an empty signature gives four empty parts.
        val partLength = (signature.length + 3) / 4
        val parts = (0 until 4).map {
            signature.substring(minOf(it * partLength, signature.length), minOf((it + 1) * partLength, signature.length))
        }
        Injector.analyticsEngine.logSetSalesforceSignature(
            AnalyticsEngine.Event.set_salesforce_signature,
            SetSalesforceSignatureEventData(parts[0], parts[1], parts[2], parts[3])
        )
    }

    fun sendAppOpenEvent() = send("app_open")

    fun sendAppCloseEvent() = send("app_close")

    fun sendCustomerLoginEvent(result: String) = send("customer_login", mapOf("result" to result))

    fun sendCustomerLogoutEvent() = send("customer_logout")

    /**
     * The option goes out as its constant name, Send or Skip, and a null reason as an empty
     * string.
     */
    fun sendCustomerRegistrationMeetUsEvent(option: SendCustomerRegistrationMeetUsEventOption, reason: String?) =
        send("customer_registration_meet_us", mapOf("option" to option.name, "reason" to reason.orEmpty()))

    fun sendCustomerRegistrationScanCompleteEvent(result: String) =
        send("customer_registration_scan_complete", mapOf("result" to result))

    fun sendCustomerRegistrationSelfieEvent(result: String) =
        send("customer_registration_selfie", mapOf("result" to result))

    fun sendMapCitySelectionEvent(cityId: String, cityName: String) =
        send("map_city_selection", mapOf("city_id" to cityId, "city_name" to cityName))

    fun sendMenuSavingPacksClickEvent() = send("menu_saving_packs_click")

    fun sendMenuBestyClickEvent() = send("menu_besty_click")

    fun sendSavingPackAddToCartEvent(name: String) = send("saving_pack_add_to_cart", mapOf("name" to name))

    fun sendTripDetailsBestyClickEvent() = send("trip_details_besty_click")

    fun sendAddPaymentMethodBestyMoreInfoClickEvent() = send("add_payment_method_besty_more_info_click")

    fun sendAddPaymentMethodBestyIWantItClickEvent() = send("add_payment_method_besty_i_want_it_click")

    fun sendBonus4FriendsSendInvitationEvent() = send("bonus_4_friends_send_invitation")

    fun sendGenericBannerClickEvent(bannerId: String) = send("generic_banner_click", mapOf("banner_id" to bannerId))

    fun sendGenericBannerCloseEvent(bannerId: String) = send("generic_banner_close", mapOf("banner_id" to bannerId))

    fun sendRentalReservationEvent(result: String, reservationCode: String) =
        send("rental_reservation", mapOf("result" to result, "reservation_code" to reservationCode))

    fun sendRentalImmediateStartEvent(result: String) = send("rental_immediate_start", mapOf("result" to result))

    fun sendRentalStartEvent(result: String) = send("rental_start", mapOf("result" to result))

    fun sendRentalCancellationEvent(result: String, reason: String) =
        send("rental_cancellation", mapOf("result" to result, "reason" to reason))

    fun sendRentalStandByOnEvent(result: String) = send("rental_stand_by_on", mapOf("result" to result))

    fun sendRentalStandByOffEvent(result: String) = send("rental_stand_by_off", mapOf("result" to result))

    fun sendRentalEndEvent(result: String) = send("rental_end", mapOf("result" to result))

    private fun send(name: String, attributes: Map<String, String> = emptyMap()) {
        // Adding the pair builds a new map and overwrites any attribute already named signature;
        // with no stored signature the value is empty.
        val event = attributes + ("signature" to Injector.localStorageManager.salesforceSignature.orEmpty())
        val block = { Logger.d(TAG, "Event $name $event") }
        // launch returns a non-null Job, so block runs exactly once: on the scope when init has
        // set it, otherwise at once on the caller's thread.
        scope?.launch { block() } ?: block()
    }

    companion object {
        private const val TAG = "SalesforceService"
    }
}
