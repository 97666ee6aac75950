/*
 * Gson-parsed response pairing the vehicle list under the JSON key "cars" with its location id.
 */
package es.milevik.carsharing.data.network.api.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Vehicle

data class VehicleResponse(@SerializedName("cars") val vehicles: List<Vehicle>, @SerializedName("locationId") val locationId: String)
