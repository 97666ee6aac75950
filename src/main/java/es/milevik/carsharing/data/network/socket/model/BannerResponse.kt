/*
 * Wraps the banner list read from the "banners" key; the list is nullable and has no default.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Banner

data class BannerResponse(
    @SerializedName("banners")
    val banners: List<Banner>?
)
