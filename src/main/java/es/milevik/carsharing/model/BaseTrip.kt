/*
 * Holds the trip fields that Gson fills from JSON in an open base class. Each field starts at zero
 * or an empty string, and the class has a no-argument constructor, so keys missing from the JSON
 * keep those values.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

open class BaseTrip {
    @SerializedName("realStart")
    var realStart: Long= 0
        /**
         * The private setter only limits Kotlin callers; Gson writes the backing field by
         * reflection, so the JSON value still lands here.
         */
        private set

    @SerializedName("realEnd")
    var realEnd: Long= 0
        private set

    @SerializedName("licensePlate")
    val licensePlate: String = ""

    @SerializedName("reservationCode")
    val reservationCode: String= ""

    @SerializedName("model")
    val model: String= ""

    @SerializedName("startAddress")
    val startAddress: String= ""

    @SerializedName("endAddress")
    val endAddress: String= ""

    @SerializedName("distance")
    var distance: Int= 0
        private set

    @SerializedName("endDate")
    var endDate: Long= 0
        private set

    @SerializedName("standByTime")
    var standByTime: Long= 0
        private set

    @SerializedName("totalTripCost")
    var totalTripCost: Float= 0.0F
        private set

    @SerializedName("inUseTime")
    var inUseTime: Long= 0
        private set
}
