/*
 * Holds the map advertising icons and the trip banners returned together. SerializedName ties each
 * property to its JSON key.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.data.network.socket.model.TripPubBanner

data class PubBannersMapAndTripResponse (

    @SerializedName("pubPlaces")
    val pubPlaces: List<MapPubIcon>,

    @SerializedName("tripBanners")
    val tripBanners: List<TripPubBanner>
)
