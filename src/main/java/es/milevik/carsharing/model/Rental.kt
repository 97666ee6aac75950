package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * vehicle and pricingPlan carry no serialized name, so Gson maps them by field name; bluetoothData
 * reads the "bluetoothInvers" key.
 */
data class Rental(
    @SerializedName("deviceInformation") val deviceInformation: DeviceInformation,
    @SerializedName("reservation") val reservation: Reservation,
    @SerializedName("bluetoothInvers") var bluetoothData: List<BluetoothData>?,
    @SerializedName("billingRate") var billingRate: RateAppliedTrip?,
    var vehicle: Vehicle,
    var pricingPlan: PricingPlan?
) {
    /**
     * True cuando el alquiler es parcial. No forma parte de equals/hashCode.
     */
    var isPartial: Boolean = false
}
