/*
 * Format check for device identifiers.
 */
package com.oblazo.android.commons.utils

object Validations {

    /**
     * Validates the format of a deviceID
     * @param deviceID
     * @return True if the deviceID is valid
     */
    @JvmStatic
    fun isDeviceIdFormat(deviceID: String?): Boolean {
        // Rejects null, blank, the literal "null" and strings under 8 characters; "abc123" fails.
        return !deviceID.isNullOrBlank()
                && deviceID != "null"//Invalid formats
                && deviceID.length >= 8

    }

}
