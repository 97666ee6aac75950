/*
 * Wraps a Vehicle read from the JSON key "asset" and exposes it as vehicle.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Vehicle

data class AssetDetailsResponse(
    @SerializedName("asset")
    val vehicle: Vehicle
)
