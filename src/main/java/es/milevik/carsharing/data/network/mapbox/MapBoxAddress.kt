package es.milevik.carsharing.data.network.mapbox

import com.google.gson.annotations.SerializedName

/**
 * One geocoding feature. Street fields depend on the feature's place types; the other parts come
 * from its context list.
 */
data class MapBoxAddress(
    @SerializedName("place_name")
    val formattedAddress: String,

    @SerializedName("center")
    val coordinates: List<Double>?,

    @SerializedName("context")
    val attributes: List<Map<String, String>>?,

    @SerializedName("place_type")
    val placeTypes: List<String>?,

    @SerializedName("text")
    val text: String,

    @SerializedName("address")
    val address: String
) {
    /**
     * House number.
     * Null if not a place of type "address".
     */
    val streetNumber: String?
        get() = if (placeTypes?.contains("address") == true) address else null

    /**
     * Name of the street.
     * Null if not a place of type "address"
     */
    val streetName: String?
        get() = if (placeTypes?.contains("address") == true) text else null

    /**
     * Postal code.
     * Null if not found.
     */
    val postCode: String?
        get() {
            // Context entries carry ids prefixed by type, so the prefix picks the entry and the
            // first match wins.
            attributes?.forEach { attr ->
                if (attr["id"]?.startsWith("postcode") == true) {
                    return attr["text"]
                }
            }
            return null
        }

    /**
     * City of the place.
     * Null if not found.
     */
    val city: String?
        get() {
            // Matches ids starting with "place", the entry used as the city.
            attributes?.forEach { attr ->
                if (attr["id"]?.startsWith("place") == true) {
                    return attr["text"]
                }
            }
            return null
        }

    /**
     * Country name of the place.
     * Null if not found.
     */
    val country: String?
        get() {
            // Reads the same country entry as countryCode but takes its "text" field.
            attributes?.forEach { attr ->
                if (attr["id"]?.startsWith("country") == true) {
                    return attr["text"]
                }
            }
            return null
        }

    /**
     * Short code of the country.
     * Null if not found.
     */
    val countryCode: String?
        get() {
            // Returns "short_code" of the first country entry, or null if that key is missing.
            attributes?.forEach { attr ->
                if (attr["id"]?.startsWith("country") == true) {
                    return attr["short_code"]
                }
            }
            return null
        }
}
