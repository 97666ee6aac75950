/*
 * Opens the banner at index 0, so the list must not be empty.
 */
package es.milevik.carsharing.profile.trips

import es.milevik.carsharing.data.network.socket.model.TripPubBanner

suspend fun TripDetailFragment.openTripBannerFromFirstSlot(banners: List<TripPubBanner>)
= onTripBannerClickedOpen(banners[0])
