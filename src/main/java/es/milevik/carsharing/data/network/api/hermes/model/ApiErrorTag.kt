/*
 * Failure tags sent inside an error message and matched per caller to choose the user-facing
 * string.
 */
package es.milevik.carsharing.data.network.api.hermes.model

/**
 * With no SerializedName, names must match the server's tags exactly, including spellings such as
 * ALLREADY.
 */
enum class ApiErrorTag {
    ERROR_REGISTER,
    USER_ALLREADY_REGISTER_AND_VALIDATED,
    USER_NOT_FOUND,
    YOUR_CODE_WAS_SEND_ALLREADY,
    MISSING_PARAMETERS,
    COULD_NOT_SEND_CODE,
    GENERIC_ERROR,
    DUPLICATE_REQUEST,
    USER_NOT_REGISTERED,
    NOT_ENOUGH_PARAMETERS,
    VALIDATE_MOBILE,
    UNAUTHORIZED,
    INVALID_PARAMETERS,
    NOT_ALL_LEGALS,
    ERROR_REGISTRING,
    SOMETHING_WENT_WRONG,
    DUPLICATE_VALID_DATA,
    INVALID_REFERRER,
    DEVICE_NOT_AUTHORIZED,
    INCORRECT_LOGIN,
    DEVICE_NOT_REGISTERED;
}
