/*
 * Declares suspend reads of per-market data. Each market call takes a LocationId, except getFees,
 * which takes a plain string id. Lists come back whole, with no paging.
 */
package es.milevik.carsharing.data.network

import es.milevik.carsharing.data.network.api.hermes.model.CarClub
import es.milevik.carsharing.data.network.api.hermes.model.LandingScreen
import es.milevik.carsharing.data.network.socket.message.messages.PubBannersMapAndTripResponse
import es.milevik.carsharing.data.network.socket.model.FeesResponse
import es.milevik.carsharing.data.network.socket.model.FlatRate
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.MapPubBanner
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone

/**
 * The market data served over REST, also to guests: markets, vehicles, zones, banners, prices and
 * legal documents.
 */
interface Repository {

    /**
     * Builds a new service, so that later calls use the current settings.
     */
    fun recreateService()

    /**
     * The default argument builds a new empty CarClub() at each call that omits it.
     */
    suspend fun getLocations(carClub: CarClub = CarClub()): List<Location>

    suspend fun getLegalDocuments(locationId: LocationId): List<LegalDocument>

    suspend fun getVehicles(locationId: LocationId): List<Vehicle>

    suspend fun getZones(locationId: LocationId): List<Zone>

    suspend fun getBanners(locationId: LocationId): List<Banner>

    suspend fun getPricingPlan(locationId: LocationId): PricingPlan

    /**
     * Flat rates are asked for one vehicle model within the market.
     */
    suspend fun getFlatRates(locationId: LocationId, model: String): ArrayList<FlatRate>

    suspend fun getLandingConfig(): ArrayList<LandingScreen>

    suspend fun getMapIconsAndTripDetails(locationId: LocationId): PubBannersMapAndTripResponse

    /**
     * Unlike the list reads, this and getFees return nullable values, so callers have to handle
     * null.
     */
    suspend fun getBannerNotLoggedIn(bannerId: String): MapPubBanner?

    suspend fun getFees(locationId: String): FeesResponse?
}
