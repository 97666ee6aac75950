package es.milevik.carsharing.profile.trips

import es.milevik.carsharing.data.network.socket.model.TripPubBanner

/**
 * Opens the banner at index 1, so the list must hold at least two banners.
 */
suspend fun TripDetailFragment.openTripBannerFromSecondSlot(banners: List<TripPubBanner>)
= onTripBannerClickedOpen(banners[1])
