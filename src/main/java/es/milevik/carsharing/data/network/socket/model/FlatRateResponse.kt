/*
 * Wraps the JSON "flatRates" array, and the list is null when that key is missing.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class FlatRateResponse(
    @SerializedName("flatRates")
    val flatRates: ArrayList<FlatRate>?

)
