/*
 * Groups integer request codes by value: a photo capture code at 100, flow codes in the 800 range
 * and codes named after device features and settings in the 900 range.
 */
package es.milevik.carsharing.common.constants

object RequestCodes {
    const val REQUEST_CODE_CAPTURE_PHOTO = 100

    const val LOGIN = 800
    const val SIGN_UP = 801
    const val DOCUMENT_VALIDATION = 802
    const val APP_SETTINGS = 803
    const val RATING = 804
    const val DAMAGES = 805
    const val DAMAGE_REPORT = 806
    const val PHONE_VALIDATION = 807
    const val ADD_BUSINESS_PROFILE = 808
    const val PRE_TRIP_VALIDATION = 808

    const val FINE_LOCATION = 900
    const val LOCATION_ACCURACY_SETTINGS = 901
    const val CAMERA = 902
    const val BLUETOOTH = 903
    const val POST_NOTIFICATIONS = 904
    const val CALENDAR = 905
}
