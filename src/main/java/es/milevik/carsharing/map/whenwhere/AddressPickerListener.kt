/*
 * Callbacks a tapped picker row uses to hand back an address or a parking.
 */
package es.milevik.carsharing.map.whenwhere

import es.milevik.carsharing.data.network.api.glide.model.GlideAddress
import es.milevik.carsharing.model.Parking

interface AddressPickerListener {
    fun onAddressPicked(address: GlideAddress)

    fun onParkingPicked(parking: Parking)
}
