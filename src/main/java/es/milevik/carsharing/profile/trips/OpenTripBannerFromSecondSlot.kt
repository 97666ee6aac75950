package es.milevik.carsharing.profile.trips

import es.milevik.carsharing.data.network.socket.model.TripPubBanner

/**
 * Opens the banner at index 0, so the list must be non-empty.
 */
suspend fun TripDetailFragment.openTripBannerFromSecondSlot(banners: List<TripPubBanner>)
= onTripBannerClickedOpen(banners[0])
