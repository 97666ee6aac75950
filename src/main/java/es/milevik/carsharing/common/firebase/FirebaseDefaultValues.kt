/*
 * Holds a string-to-string map of fallback values keyed by FirebaseKeys constants, filled with
 * eight entries when the object first initializes, plus typed constants for other settings the map
 * does not contain.
 */
package es.milevik.carsharing.common.firebase

import es.milevik.carsharing.data.network.Timeouts

object FirebaseDefaultValues : HashMap<String, String>() {
    const val TO_VALIDATE_CERTIFICATE = true
    const val TO_VALIDATE_CERTIFICATE_GLITY = true
    const val USER_DISTANCE_DEFAULT = "200"
    /**
     * This is a getter rather than a const because an enum property is not a compile-time
     * constant.
     */
    val BESTY_LAUNCHER_DEFAULT: String
        get() = BestyLauncherMode.BROWSER.value
    const val FEE_LINK_DEFAULT = "carsharing.example"
    const val DYNATRACE_ENABLE = false
    val TRANSLATIONS_VERSION = null
    val ZENRATRO_PAPER_COUNTRY_CODE = listOf("FR")
    val ZENRATRO_PAPER_ID_COUNTRY_CODE = listOf("IT")

    init {
        put(FirebaseKeys.RECOMMENDED_VERSION, "5.3.0")
        put(FirebaseKeys.MINIMUM_VERSION, "5.3.0")
        put(FirebaseKeys.USER_DISTANCE, USER_DISTANCE_DEFAULT)
        put(FirebaseKeys.BESTY_LAUNCHER, BESTY_LAUNCHER_DEFAULT)
        put(FirebaseKeys.APP_DATA, "")
        // The timeout values go through toString so that every map value stays a string.
        put(FirebaseKeys.OTA_INTERACTIONS_TIMEOUT, Timeouts.Ota.toString())
        put(FirebaseKeys.DEFAULT_TIMEOUT, Timeouts.Carflow.toString())
        put(FirebaseKeys.FEE_LINK, FEE_LINK_DEFAULT)
    }
}
