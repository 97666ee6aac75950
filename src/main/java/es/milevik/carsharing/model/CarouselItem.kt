package es.milevik.carsharing.model

import android.location.Location
import android.os.Parcelable

abstract class CarouselItem : Parcelable {
    abstract val vehicle: Vehicle
    abstract val parking: Parking?

    open val location: Location
        get() {
            // When parking is null, the location falls back to 0.0, 0.0. isValid() treats that
            // point as invalid.
            val placeLocation = Location("")
            placeLocation.latitude = parking?.latitude ?: 0.0
            placeLocation.longitude = parking?.longitude ?: 0.0
            return placeLocation
        }

    open val licensePlate: String
        get() = vehicle.licensePlate

    open val carToken: String
        get() = ""

    /**
     * Indica si el item es válido.
     * Se considera válido cuando hay una ubicación real (no [0.0, 0.0]).
     * @return True si el item es válido.
     */
    open fun isValid(): Boolean {
        // Both coordinates must be non-zero, so a real point on the equator or the prime meridian
        // is also rejected.
        return (parking?.latitude ?: 0.0) != 0.0 && (parking?.longitude ?: 0.0) != 0.0
    }
}
