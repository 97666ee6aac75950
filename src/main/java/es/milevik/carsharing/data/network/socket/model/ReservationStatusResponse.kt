/*
 * Reservation status replies as an open base class with two data-class subtypes. One describes an
 * active rental and the other a plain list of vehicles. The rental reply is turned into the domain
 * Rental through asRental.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.model.DeviceInformation
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.RateAppliedTrip
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Reservation
import es.milevik.carsharing.model.Vehicle

/**
 * Has no fields of its own; its empty constructor is what both nested data classes call when
 * extending it.
 */
open class ReservationStatusResponse() {
    data class RentalResponse(
        @SerializedName("deviceInformation")
        val deviceInformation: DeviceInformation,
        @SerializedName("reservation")
        val reservation: Reservation,
        @SerializedName("bluetoothInvers")
        var bluetoothData: List<BluetoothData>?,
        @SerializedName("carObj")
        var vehicle: Vehicle,
        @SerializedName("billingRate")
        var billingRate: RateAppliedTrip?,
        @SerializedName("pricingPlan")
        var pricing: PricingPlan?
    ): ReservationStatusResponse(){
        /**
         * Arguments are positional: billingRate is passed before vehicle, unlike the order they
         * are declared in here.
         */
        fun asRental(): Rental {
            return Rental(deviceInformation, reservation, bluetoothData, billingRate, vehicle, pricing)
        }
    }

    /**
     * Carries the vehicles sent under the "listCars" key.
     */
    data class AssetResponse(
        @SerializedName("listCars")
        val vehicles: List<Vehicle>
    ): ReservationStatusResponse()
}
