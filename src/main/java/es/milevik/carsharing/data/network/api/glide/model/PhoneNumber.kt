package es.milevik.carsharing.data.network.api.glide.model

/**
 * Represent a phone number.
 */
data class PhoneNumber(
    /** The country code. */
    var countryCode: String? = null,
    /** The phone number name. */
    val name: String? = null,
    /** The phone number. */
    var nationalNumber: String? = null
){
    /**
     * Null parts become empty strings and the result is trimmed, so countryCode "+34" with no
     * national number gives "+34", and both null gives "".
     */
    val fullNumber: String get() {
        var countryCodeWithPrefix = ""
        if(countryCode != null) {
            countryCodeWithPrefix = countryCode!!
        }

        var nationalNumberWithPrefix = ""
        if(nationalNumber != null) {
            nationalNumberWithPrefix = nationalNumber!!
        }
        return "$countryCodeWithPrefix $nationalNumberWithPrefix".trim()
    }
}
