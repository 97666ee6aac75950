/*
 * Turns socket-layer failures into short text for logs and into Android string resource ids for
 * the user. ErrorResponse is the parsed shape of a server error payload, with a code, description,
 * tag, message type and subtype, each having a fallback default. getSocketErrorDescription labels
 * any exception and, for a SocketErrorException, passes it to getSocketErrorMessage, which parses
 * the exception message as an ErrorResponse. extractSocketErrorStringId parses the same kind of
 * JSON string and picks a string resource from the type, subtype and tag taken together. Parse
 * failures and unlisted combinations both end in R.string.GENERIC_ERROR.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.NetworkException
import es.milevik.carsharing.data.SocketErrorException
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. A
 * deserializer that uses it leaves missing fields at these values. type and subtype then fall back
 * to UNKNOWN, which no branch in extractSocketErrorStringId lists, so such a payload gets the
 * generic message.
 */
data class ErrorResponse(
        @SerializedName("code") val code: String? = "000",
        @SerializedName("description") val description: String? = "Unavailable error description.",
        @SerializedName("tag") val tag: ErrorTag? = ErrorTag.ERROR_UNKNOWN,
        @SerializedName("type") val type: MessageType = MessageType.UNKNOWN,
        @SerializedName("subtype") val subtype: MessageSubType = MessageSubType.UNKNOWN)

/**
 * Produces a short label for logging a failed socket call. The when tests the exception's class in
 * the order written, and the first match wins. For example, an IllegalStateException with message
 * "boom" gives "UNKNOWN -> boom", and one with no message gives "UNKNOWN -> ".
 */
fun getSocketErrorDescription(e: Exception):String {
    return when (e) {
        is TimeoutCancellationException -> "TIMEOUT"
        is NetworkException -> "NO_NETWORK"
        is SocketErrorException -> getSocketErrorMessage(e)
        else -> "UNKNOWN -> " + (e.message ?: "")
    }
}

/**
 * Reads the exception message as an ErrorResponse and condenses it to its code and tag. For
 * example, a payload with code "404" and tag NOT_FOUND becomes "code:404/tag:NOT_FOUND".
 */
private fun getSocketErrorMessage(socketError: SocketErrorException): String {
    try {
        // The anonymous TypeToken subclass captures ErrorResponse as a reflective Type, which is
        // what the serializer's fromJson call takes here.
        val errorResponse: ErrorResponse = Injector.serializer.fromJson(socketError.message,object : TypeToken<ErrorResponse>(){}.type)
        return "code:"+errorResponse.code+"/tag:"+errorResponse.tag

    } catch (e: Exception) {
        // Anything thrown while parsing or reading the result, such as a message that is not JSON,
        // returns the raw message instead. A null message returns an empty string.
        return socketError.message ?: ""
    }
}

/**
 * Maps a raw error payload to the id of the string resource to show the user. Parse errors are
 * caught below and also yield R.string.GENERIC_ERROR, so callers get an id either way.
 */
fun extractSocketErrorStringId(errorResponse: String):Int {
    try {
        // Empty or whitespace-only input returns the generic message before any parsing is
        // attempted.
        if (errorResponse.isNullOrBlank()) return R.string.GENERIC_ERROR
        // This local shadows the parameter of the same name only inside the try block; the catch
        // below still sees the original string.
        val errorResponse: ErrorResponse = Injector.serializer.fromJson(errorResponse,object : TypeToken<ErrorResponse>(){}.type)
        // Triple is a data class, so a branch matches only when type, subtype and tag all equal
        // the parsed values. Branches are tried top to bottom, the first match wins, and a
        // comma-separated list shares one result. The same tag can map differently per subtype:
        // ENGINE_IS_RUNNING gives MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED under
        // NEW_RESERVATION_PARKOFF but ERROR_PARK_ON_ENGINE_RUNNING under NEW_RESERVATION_PARKON. A
        // branch whose third element is errorResponse.tag itself compares the tag with itself, so
        // it matches whatever tag arrived, null included.
        return when (Triple(errorResponse.type, errorResponse.subtype, errorResponse.tag)) {

            // CUSTOMER requests mostly fall back to GENERIC_ERROR on server faults. Document
            // upload with INVALID_REQUEST, and document deletion with INVALID_PARAMETERS or
            // OPERATION_FAILED, get specific messages instead.
            Triple(MessageType.CUSTOMER, MessageSubType.DETAILS_NEW, ErrorTag.INTERNAL_SERVER_ERROR)-> R.string.GENERIC_ERROR
            Triple(MessageType.CUSTOMER, MessageSubType.ADD_OR_UPDATE_DOCUMENTS, ErrorTag.INVALID_REQUEST) -> R.string.ERROR_SENDING_IMAGES
            Triple(MessageType.CUSTOMER, MessageSubType.DELETE_NON_MANDATORY_DOC, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            Triple(MessageType.CUSTOMER, MessageSubType.DELETE_NON_MANDATORY_DOC, ErrorTag.INVALID_PARAMETERS) -> R.string.DELETE_DOCUMENTS_INVALID_PARAMS
            Triple(MessageType.CUSTOMER, MessageSubType.DELETE_NON_MANDATORY_DOC, ErrorTag.ILLEGAL_OPERATION) -> R.string.GENERIC_ERROR
            Triple(MessageType.CUSTOMER, MessageSubType.DELETE_NON_MANDATORY_DOC, ErrorTag.OPERATION_FAILED) -> R.string.OPERATION_FAILED
            // Unlike the other CUSTOMER subtypes, an INTERNAL_SERVER_ERROR on BONUS_LIST has its
            // own message, BONUS_LIST_ERROR.
            Triple(MessageType.CUSTOMER, MessageSubType.BONUS_LIST, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.BONUS_LIST_ERROR
            Triple(MessageType.CUSTOMER, MessageSubType.LICENSE_APP, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            // INVALID_PARAMETER here is a separate ErrorTag constant from INVALID_PARAMETERS; only
            // the exact constant matches this branch.
            Triple(MessageType.CUSTOMER, MessageSubType.LICENSE_APP, ErrorTag.INVALID_PARAMETER) -> R.string.GENERIC_ERROR
            // INVALID_TAX_NUMBER is recognized only for UPDATE_APP. The same tag under any other
            // subtype reaches the else branch.
            Triple(MessageType.CUSTOMER, MessageSubType.UPDATE_APP, ErrorTag.INVALID_TAX_NUMBER) -> R.string.IT_CODE_ERROR


            // GCLOUD bucket migration: a server fault gets the scan-documents message, and missing
            // parameters reuse ERROR_SENDING_IMAGES, the same string as a rejected CUSTOMER
            // document upload.
            Triple(MessageType.GCLOUD, MessageSubType.MIGRATE_FROM_BUCKET, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.SCAN_DOCUMENTS_INTERNAL_SERVER_ERROR
            // INSUFICCIENT_PARAMETERS and INSUFFICIENT_PARAMETERS are separate ErrorTag constants.
            // The GCLOUD and CARCLUB branches match the former, and the INCIDENT and RESERVATION
            // branches match the latter.
            Triple(MessageType.GCLOUD, MessageSubType.MIGRATE_FROM_BUCKET, ErrorTag.INSUFICCIENT_PARAMETERS) -> R.string.ERROR_SENDING_IMAGES

            // For BRAINTREE, every listed failure of token generation or payment-method creation
            // shows ERROR_ADDING_CARD, except CUSTOMER_NOT_FOUND during token generation.
            Triple(MessageType.BRAINTREE, MessageSubType.GENERATE_CLIENT_TOKEN, ErrorTag.CUSTOMER_NOT_FOUND) -> R.string.CUSTOMER_NOT_FOUND
            Triple(MessageType.BRAINTREE, MessageSubType.GENERATE_CLIENT_TOKEN, ErrorTag.FAILED_TO_CREATE_BRAINTREE) -> R.string.ERROR_ADDING_CARD
            Triple(MessageType.BRAINTREE, MessageSubType.GENERATE_CLIENT_TOKEN, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.ERROR_ADDING_CARD
            Triple(MessageType.BRAINTREE, MessageSubType.CREATE_PAYMENT_METHOD, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.ERROR_ADDING_CARD
            Triple(MessageType.BRAINTREE, MessageSubType.CREATE_PAYMENT_METHOD, ErrorTag.PARAMETER_MISSING) -> R.string.ERROR_ADDING_CARD
            Triple(MessageType.BRAINTREE, MessageSubType.CREATE_PAYMENT_METHOD, ErrorTag.BT_CUSTOMER_NOT_FOUND) -> R.string.ERROR_ADDING_CARD
            Triple(MessageType.BRAINTREE, MessageSubType.CREATE_PAYMENT_METHOD, ErrorTag.BRAINTREE_FAIL) -> R.string.ERROR_ADDING_CARD

            // PAYMENT server faults on switching, listing or deleting methods all show the generic
            // message.
            Triple(MessageType.PAYMENT, MessageSubType.SWITCH_METHODS, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            Triple(MessageType.PAYMENT, MessageSubType.METHOD_LIST, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            // When deleting a method, INVALID_PARAMETERS gives ERROR_DELETING_CREDIT_CARD, while a
            // missing or unsupported method gives ERROR_DELETING_CARD.
            Triple(MessageType.PAYMENT, MessageSubType.DELETE_METHOD, ErrorTag.INVALID_PARAMETERS) -> R.string.ERROR_DELETING_CREDIT_CARD
            Triple(MessageType.PAYMENT, MessageSubType.DELETE_METHOD, ErrorTag.PAYMENT_METHOD_NOT_FOUND) -> R.string.ERROR_DELETING_CARD
            Triple(MessageType.PAYMENT, MessageSubType.DELETE_METHOD, ErrorTag.OPERATION_NOT_SUPPORTED) -> R.string.ERROR_DELETING_CARD
            Triple(MessageType.PAYMENT, MessageSubType.DELETE_METHOD, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            // PAYMENT_METHOD_NOT_FOUND gets its own message on METHOD_LIST, but on DELETE_METHOD
            // it maps to ERROR_DELETING_CARD.
            Triple(MessageType.PAYMENT, MessageSubType.METHOD_LIST, ErrorTag.PAYMENT_METHOD_NOT_FOUND) -> R.string.PAYMENT_METHOD_NOT_FOUND

            // For bonus claims, missing and invalid parameters share ERROR_PARAMETERS, a server
            // fault is generic, and each remaining tag has a message of its own.
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.NO_PARAMETERS) -> R.string.ERROR_PARAMETERS
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.INVALID_PARAMETERS) -> R.string.ERROR_PARAMETERS
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.ALREADY_CLAIMED) -> R.string.ALREADY_CALIMED
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.FAILED_TO_CLAIM) -> R.string.FAILED_TO_CLAIM
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR
            Triple(MessageType.BILLING, MessageSubType.CLAIM_GENERATED_BONUS,ErrorTag.EXPIRED_BONUS) -> R.string.EXPIRED_BONUS

            // For debt charges only REPEATED_ATTEMPT is recognized; any other CHARGE_DEBT tag
            // falls through to GENERIC_ERROR.
            Triple(MessageType.BILLING, MessageSubType.CHARGE_DEBT,ErrorTag.REPEATED_ATTEMPT) -> R.string.REPEATED_PAYMENT_ATTEMPT_ERROR

            // FAILED_TO_GET_CAR on asset details shows MAP_CAROUSEL_CURRENT_VEHICLE_NOT_AVAILABLE,
            // while a server fault stays generic.
            Triple(MessageType.ASSET, MessageSubType.DETAILS, ErrorTag.FAILED_TO_GET_CAR) -> R.string.MAP_CAROUSEL_CURRENT_VEHICLE_NOT_AVAILABLE
            Triple(MessageType.ASSET, MessageSubType.DETAILS, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR


            // Both CARCLUB zone lookup branches return GENERIC_ERROR, the same result the else
            // branch would give, so removing them would not change the output.
            Triple(MessageType.CARCLUB, MessageSubType.GET_ZONES_IN_LOCATION, ErrorTag.INSUFICCIENT_PARAMETERS) -> R.string.GENERIC_ERROR
            Triple(MessageType.CARCLUB, MessageSubType.GET_ZONES_IN_LOCATION, ErrorTag.INTERNAL_SERVER_ERROR)-> R.string.GENERIC_ERROR

            // INCIDENT report failures get report-specific messages both for server faults and for
            // INSUFFICIENT_PARAMETERS.
            Triple(MessageType.INCIDENT, MessageSubType.ADD_REPORT, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.ADD_REPORT_INTERNAL_ERROR
            Triple(MessageType.INCIDENT, MessageSubType.ADD_REPORT, ErrorTag.INSUFFICIENT_PARAMETERS) -> R.string.ADD_REPORT_INSUFCCIENT_PARAM

            // Like the CARCLUB branches, this returns the same value the else branch would.
            Triple(MessageType.RESERVATION, MessageSubType.NEW_ADVANCED_LIST_CLOSED, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.GENERIC_ERROR

            // On NEW_RESERVATION_PARKOFF, a running engine maps to
            // MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED, and a repeated park-off has its own
            // ERROR_ALREADY_PARK_OFF message.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.ENGINE_IS_RUNNING) -> R.string.MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.ALREADY_PARKOFF)-> R.string.ERROR_ALREADY_PARK_OFF
            // These seven validation and lookup tags on NEW_RESERVATION_PARKOFF all share
            // ERROR_PARK_ON_GENERIC_CONTACT_SUPPORT.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.NOT_FOUND),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.OPERATION_NOT_ALLOWED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.RESERVATION_NOT_ACTIVATED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.INVALID_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.COULDNT_FIND_RESERVATION),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF, ErrorTag.COULDNT_FIND_ASSET)-> R.string.ERROR_PARK_ON_GENERIC_CONTACT_SUPPORT

            // IMMOBILIZER_IS_ON and server faults during park-off share ERROR_PARK_OFF_GENERIC.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF,ErrorTag.IMMOBILIZER_IS_ON),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKOFF,ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.ERROR_PARK_OFF_GENERIC

            // On NEW_RESERVATION_PARKON, ALREADY_PARKON has its own message, and the six
            // validation and lookup tags that follow share PARK_ON_ERROR.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.ALREADY_PARKON)-> R.string.ERROR_ALREADY_PARK_ON
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.NOT_FOUND),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.OPERATION_NOT_ALLOWED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.RESERVATION_NOT_ACTIVATED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.INVALID_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.NOT_ALLOWED)-> R.string.PARK_ON_ERROR
            // Engine, server and handbrake problems during park-on each get a dedicated string
            // instead of PARK_ON_ERROR.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.ENGINE_IS_RUNNING) -> R.string.ERROR_PARK_ON_ENGINE_RUNNING
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.ERROR_PARK_ON_GENERIC
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.HANDBRAKE_ON) -> R.string.HANDBRAKE_ON
            // ENGINE_IS_RUNNING_PARKON is a separate tag from ENGINE_IS_RUNNING above and has its
            // own string.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_PARKON, ErrorTag.ENGINE_IS_RUNNING_PARKON) -> R.string.ENGINE_IS_RUNNING_PARKON



            //NEW_RESERVATION_CLOSED
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.ZONE_UNWANTED) -> R.string.ZONE_UNWANTED
            // IGNITION_ON, like ZONE_UNWANTED above, gets a dedicated message when closing a
            // reservation.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.IGNITION_ON) -> R.string.IGNITION_ON
            // These four request and state problems on NEW_RESERVATION_CLOSED share
            // MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED, the same string a running engine gives
            // during park-off.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.OPERATION_NOT_ALLOWED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.CAR_TOKEN_REQUIRED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.ASSET_NOT_OPERATIONAL) -> R.string.MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED
            // Asset readiness, parking state, server faults and a missing billing item on close
            // all map to CLOSE_RESERVATION_RETRY.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.ASSET_NOT_READY),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.RESERVATION_NOT_PARKED),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.INTERNAL_SERVER_ERROR),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CLOSED,ErrorTag.BILLING_ITEM_MISSING) -> R.string.CLOSE_RESERVATION_RETRY


            // NEW_RESERVATION_PARKON_CLOSED first repeats every NEW_RESERVATION_CLOSED mapping. It
            // then adds the remaining park-on tags, which resolve to the same strings as under
            // NEW_RESERVATION_PARKON. INSUFFICIENT_PARAMETERS, OPERATION_NOT_ALLOWED and
            // INTERNAL_SERVER_ERROR follow the close mappings rather than the park-on ones.
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ZONE_UNWANTED) -> R.string.ZONE_UNWANTED
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.IGNITION_ON) -> R.string.IGNITION_ON
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.OPERATION_NOT_ALLOWED),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.CAR_TOKEN_REQUIRED),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ASSET_NOT_OPERATIONAL) -> R.string.MAP_ERROR_FINALIZING_NOT_BOOKED_PARKED
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ASSET_NOT_READY),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.RESERVATION_NOT_PARKED),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.INTERNAL_SERVER_ERROR),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.BILLING_ITEM_MISSING) -> R.string.CLOSE_RESERVATION_RETRY

            // These three tags give PARK_ON_ERROR here, just as they do under
            // NEW_RESERVATION_PARKON.
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.RESERVATION_NOT_ACTIVATED),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.INVALID_PARAMETERS),
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.NOT_ALLOWED)-> R.string.PARK_ON_ERROR
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ALREADY_PARKON) -> R.string.ERROR_ALREADY_PARK_ON
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ENGINE_IS_RUNNING) -> R.string.ERROR_PARK_ON_ENGINE_RUNNING
            // NOT_FOUND is listed on its own here, but its result matches the PARK_ON_ERROR group
            // above.
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.NOT_FOUND)-> R.string.PARK_ON_ERROR
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.HANDBRAKE_ON) -> R.string.HANDBRAKE_ON
            // ENGINE_IS_RUNNING_CLOSED is recognized only for this subtype; anywhere else it
            // reaches the else branch.
            Triple(MessageType.RESERVATION, MessageSubType.NEW_RESERVATION_PARKON_CLOSED, ErrorTag.ENGINE_IS_RUNNING_CLOSED) -> R.string.ENGINE_IS_RUNNING_CLOSED



            //NEW RESERVATION CREATE
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.ACCOUNT_DISABLED) -> R.string.ACCOUNT_DISABLED
            // For reservation creation, a vehicle that is not operational, already reserved or has
            // no known location shows VEHICLE_NOT_AVAILABLE.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.ASSET_NOT_OPERATIONAL),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.ASSET_IN_RESERVATION),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.LOCATION_NOT_FOUND) -> R.string.VEHICLE_NOT_AVAILABLE
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.NOT_ONBOARDED) -> R.string.NOT_ONBOARDED
            // Missing parameters, a customer that does not belong and server faults all end in
            // RENT_UNABLE_TO_SET, as do the groups below it.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.NO_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.CUSTOMER_DOESNT_BELONG),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.ASSET_RESERVATION_EXPIRED) -> R.string.ASSET_RESERVATION_EXPIRED
            // ERROR_UNKNOWN in this group is also ErrorResponse's default tag. A creation error
            // that arrives without a tag can therefore land here when that default is applied.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.RESERVATION_DATES_INCORRECT),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.ERROR_UNKNOWN),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.DEVICE_OFFLINE),
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.CAR_TOKEN_REQUIRED) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.LICENSES_NOT_ACCEPT) -> R.string.LICENSES_NOT_ACCEPT
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.RESERVATION_PARAMETER_MISSING) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.PARAMETERS_MISSING) -> R.string.RENT_UNABLE_TO_SET
            // Payment problems are told apart from one another, and NO_DEFAULT_PAYMENT_METHOD
            // reuses the NO_PAYMENT_METHOD_FOUND message.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.PAYMENT_ISSUE_PENDING) -> R.string.RENT_PAYMENT_ISSUE_PENDING
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.NO_PAYMENT_METHOD_FOUND) -> R.string.NO_PAYMENT_METHOD_FOUND
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.NO_DEFAULT_PAYMENT_METHOD) -> R.string.NO_PAYMENT_METHOD_FOUND
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.PAYMENT_METHOD_EXPIRED) -> R.string.PAYMENT_METHOD_EXPIRED
            // Validation, fee debt, authorization and special-invoice failures each map to their
            // own ERROR_ string. CREATE_IGNORE_EXPIRE uses the same strings, and ACTIVATE_ADVANCE
            // uses the last three.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.FAILED_VALIDATION) -> R.string.ERROR_FAILED_VALIDATION
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.FEE_REG_DEBT) -> R.string.ERROR_FEE_REG_DEBT
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.INIT_AUTHORIZE_FAIL) -> R.string.ERROR_INIT_AUTHORIZE_FAIL
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CREATE,ErrorTag.UNPAID_SPECIAL_INVOICE) -> R.string.ERROR_SPECIAL_INVOICE_DEBT


            //CREATE IGNORE EXPIRE
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.NOT_ONBOARDED) -> R.string.NOT_ONBOARDED
            // The CREATE_IGNORE_EXPIRE branches carry the same tag-to-string pairs as
            // NEW_RESERVATION_CREATE in a different order. The order has no effect because no two
            // branches share a triple.
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.NO_DEFAULT_PAYMENT_METHOD) -> R.string.NO_PAYMENT_METHOD_FOUND
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.PAYMENT_METHOD_EXPIRED) -> R.string.PAYMENT_METHOD_EXPIRED
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.ACCOUNT_DISABLED) -> R.string.ACCOUNT_DISABLED
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.ASSET_NOT_OPERATIONAL),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.ASSET_IN_RESERVATION),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.LOCATION_NOT_FOUND) -> R.string.VEHICLE_NOT_AVAILABLE
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.NO_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.CUSTOMER_DOESNT_BELONG),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.ASSET_RESERVATION_EXPIRED) -> R.string.ASSET_RESERVATION_EXPIRED
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.RESERVATION_DATES_INCORRECT),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.ERROR_UNKNOWN),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.DEVICE_OFFLINE),
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.CAR_TOKEN_REQUIRED) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.LICENSES_NOT_ACCEPT) -> R.string.LICENSES_NOT_ACCEPT
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.RESERVATION_PARAMETER_MISSING) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.PARAMETERS_MISSING) -> R.string.RENT_UNABLE_TO_SET
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.PAYMENT_ISSUE_PENDING) -> R.string.RENT_PAYMENT_ISSUE_PENDING
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.NO_PAYMENT_METHOD_FOUND) -> R.string.NO_PAYMENT_METHOD_FOUND
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.FAILED_VALIDATION) -> R.string.ERROR_FAILED_VALIDATION
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.FEE_REG_DEBT) -> R.string.ERROR_FEE_REG_DEBT
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.INIT_AUTHORIZE_FAIL) -> R.string.ERROR_INIT_AUTHORIZE_FAIL
            Triple(MessageType.RESERVATION,MessageSubType.CREATE_IGNORE_EXPIRE,ErrorTag.UNPAID_SPECIAL_INVOICE) -> R.string.ERROR_SPECIAL_INVOICE_DEBT


            // Activating an advance reservation maps ASSET_NOT_OPERATIONAL and ASSET_NOT_READY to
            // dedicated strings rather than the VEHICLE_NOT_AVAILABLE or CLOSE_RESERVATION_RETRY
            // used by other subtypes.
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.ASSET_NOT_OPERATIONAL) -> R.string.ASSET_NOT_OPERATIONAL
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.ASSET_NOT_READY) -> R.string.ASSET_NOT_READY
            // ENGINE_IS_RUNNING and the two parameter tags below share
            // ACTIVATE_ADVANCE_CONTACT_SUPPORT_ERROR, while OPERATION_NOT_ALLOWED and
            // CAR_TOKEN_REQUIRED share ACTIVATE_ADVANCE_ERROR.
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.ENGINE_IS_RUNNING) -> R.string.ACTIVATE_ADVANCE_CONTACT_SUPPORT_ERROR
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.IMMOBILIZER_IS_ON) -> R.string.IMMOBILIZER_IS_ON
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.INSUFFICIENT_PARAMETERS),
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.INVALID_PARAMETERS) -> R.string.ACTIVATE_ADVANCE_CONTACT_SUPPORT_ERROR
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.OPERATION_NOT_ALLOWED),
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.CAR_TOKEN_REQUIRED) -> R.string.ACTIVATE_ADVANCE_ERROR
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.NEED_REPORT_DAMAGE) -> R.string.NEED_REPORT_DAMAGE
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.COULDNT_FIND_RESERVATION) -> R.string.COULDNT_FIND_RESERVATION
            // COULDNT_FIND_ASSET gives VEHICLE_NOT_AVAILABLE here, but under
            // NEW_RESERVATION_PARKOFF the same tag gives ERROR_PARK_ON_GENERIC_CONTACT_SUPPORT.
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.COULDNT_FIND_ASSET)-> R.string.VEHICLE_NOT_AVAILABLE
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.FEE_REG_DEBT) -> R.string.ERROR_FEE_REG_DEBT
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.INIT_AUTHORIZE_FAIL) -> R.string.ERROR_INIT_AUTHORIZE_FAIL
            Triple(MessageType.RESERVATION,MessageSubType.ACTIVATE_ADVANCE,ErrorTag.UNPAID_SPECIAL_INVOICE)-> R.string.ERROR_SPECIAL_INVOICE_DEBT

            // When cancelling, four asset and server faults share RESERVATION_CANCEL_ERROR.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CANCEL,ErrorTag.ASSET_NOT_OPERATIONAL) ,
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CANCEL,ErrorTag.ASSET_NOT_READY) ,
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CANCEL,ErrorTag.READY_TO_USE_REQUIRED) ,
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CANCEL,ErrorTag.INTERNAL_SERVER_ERROR) -> R.string.RESERVATION_CANCEL_ERROR
            // CAR_TOKEN_REQUIRED alone gets the contact-support variant of the cancel message.
            Triple(MessageType.RESERVATION,MessageSubType.NEW_RESERVATION_CANCEL,ErrorTag.CAR_TOKEN_REQUIRED) -> R.string.RESERVATION_CANCEL_CONTACT_SUPPORT_ERROR



            // Any tag on this subtype
            Triple(MessageType.RESERVATION,MessageSubType.NEW_ADVANCED_STATUS,errorResponse.tag)-> R.string.ERROR_RESERVATION_STATUS



            // Both purchase limit tags show SAVING_PACKS_SHOP_CART_SUB_TITLE_WARNING. The
            // NEW_ADVANCED_STATUS branch above cannot intercept them because its type and subtype
            // must also match.
            Triple(MessageType.SAVINGPACK, MessageSubType.BUY,ErrorTag.LIMIT_EXCEEDED),
            Triple(MessageType.SAVINGPACK, MessageSubType.BUY,ErrorTag.LIMIT_EXCEEDED_VALUE)-> R.string.SAVING_PACKS_SHOP_CART_SUB_TITLE_WARNING

            else -> R.string.GENERIC_ERROR
        }
    }catch (e:Exception){
        // This logs the raw input string, because the parsed local of the same name is out of
        // scope here and errorResponse refers to the parameter.
        Logger.e("ErrorResponse", "Error extract error message in " + errorResponse, e)
        // Any exception during parsing or matching, such as text that is not valid JSON, results
        // in the generic message.
        return R.string.GENERIC_ERROR
    }

}
