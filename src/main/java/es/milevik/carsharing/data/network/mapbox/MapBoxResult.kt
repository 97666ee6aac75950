/*
 * Gson model of a geocoding response; addresses stays null when the features key is absent.
 */
package es.milevik.carsharing.data.network.mapbox

import com.google.gson.annotations.SerializedName

data class MapBoxResult(
    @SerializedName("features")
    val addresses: List<MapBoxAddress>?
)
