/*
 * One picker row, holding a header label, a geocoded address or a parking, with helpers that
 * derive its title, distance subtitle and icon.
 */
package es.milevik.carsharing.map.whenwhere

import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.model.Parking
import kotlin.math.roundToInt

data class AddressPickerItem (
    val header: String?,
    val address: GlideAddress? = null,
    val parking: Parking? = null
) {
    // Secondary constructor for GlideAddress
    constructor(address: GlideAddress) : this(null, address, null)

    // Secondary constructor for Parking
    constructor(parking: Parking) : this(null, null, parking)

    fun getTitle(): String? {
        // The user's own address shows its street as title and its full address as subtitle.
        return header ?: when {
            address?.isUserAddress == true -> address.streetName
            address != null -> address.formattedAddress
            parking != null -> parking.name
            else -> null
        }
    }

    fun getSubtitle(): String? {
        var distance = address?.distanceToUser

        // A parking's distance overrides the address distance.
        if (parking != null) {
            distance = parking.distanceToUser
        }

        return if (distance != null) {
            // Below 1000 the value is rounded and suffixed "m", so 850.4 gives "850 m". Otherwise
            // it is divided by 1000 and rounded, so 1499 gives "1 km" and 1500 gives "2 km".
            if (distance < 1000) {
                "${distance.roundToInt()} m"
            } else {
                "${(distance / 1000).roundToInt()} km"
            }
        } else if (address?.isUserAddress == true) {
            address.formattedAddress
        } else {
            null
        }
    }

    fun getIcon(): Int {
        return when {
            address?.isUserAddress == true -> R.drawable.ic_compass
            address != null -> R.drawable.ic_address
            parking != null -> R.drawable.park_info_icon
            else -> 0
        }
    }
}
