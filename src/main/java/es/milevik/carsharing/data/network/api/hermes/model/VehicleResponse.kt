/*
 * Maps the JSON "cars" array to vehicles and keeps locationId; neither field has a default.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.Vehicle

data class VehicleResponse(
    @SerializedName("cars")
    val vehicles: List<Vehicle>,
    @SerializedName("locationId")
    val locationId: String
)
