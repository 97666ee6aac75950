/*
 * Fetches carsharing data (locations, legal documents, vehicles, zones, banners, pricing, flat
 * rates, landing slides, map icons and fees) by delegating each call to the current
 * HermesApiService instance. Two error policies apply: the first seven methods turn any exception
 * into the one built by defaultApiException, tagged with an ApiCaller value, while the last four
 * log the failure and return an empty or null fallback. Landing slides are also cached through
 * Injector.localStorageManager, so only a cache miss reaches the network.
 */
package es.milevik.carsharing.data.network.api.hermes

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.orEmpty
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.defaultApiException
import es.milevik.carsharing.data.network.HostSetting
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.api.hermes.model.ApiCaller
import es.milevik.carsharing.data.network.api.hermes.model.CarClub
import es.milevik.carsharing.data.network.api.hermes.model.LandingScreen
import es.milevik.carsharing.data.network.socket.message.messages.PubBannersMapAndTripResponse
import es.milevik.carsharing.data.network.socket.model.FeesResponse
import es.milevik.carsharing.data.network.socket.model.FlatRate
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.MapPubBanner
import es.milevik.carsharing.data.network.socket.model.MapPubIcon
import es.milevik.carsharing.data.network.socket.model.TripPubBanner
import es.milevik.carsharing.data.network.socket.model.toLegalDocuments
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone

class ApiRepository : Repository {

    /**
     * Mutable so that recreateService can swap it; each method reads this field when it runs, so
     * calls made after a swap use the new instance.
     */
    private var hermesService = HermesApiService.create()

    /**
     * A call that has already read the old instance keeps using it until it finishes.
     */
    override fun recreateService() {
        hermesService = HermesApiService.create()
    }

    override suspend fun getLocations(carClub: CarClub): List<Location> {
        try{
            return hermesService.getLocations(carClub.carClub)
        }catch(e: Exception) {
            val caller = ApiCaller.LOCATIONS
            // A null exception message becomes an empty string, and the original exception is
            // passed along as the cause.
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getLegalDocuments(locationId: LocationId): List<LegalDocument> {
        try{
            // The conversion sits inside the try, so a failure while mapping the response is
            // reported as a LEGAL_DOCUMENTS error too.
            return hermesService.getLegalDocuments(locationId.locationId).toLegalDocuments()
        }catch(e: Exception) {
            val caller = ApiCaller.LEGAL_DOCUMENTS
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getVehicles(locationId: LocationId): List<Vehicle> {
        try{
            return hermesService.getVehicles(locationId.locationId).vehicles
        }catch(e: Exception) {
            val caller = ApiCaller.VEHICLES
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getZones(locationId: LocationId): List<Zone> {
        try{
            return hermesService.getZones(locationId.locationId)
        }catch(e: Exception) {
            val caller = ApiCaller.ZONES
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getBanners(locationId: LocationId): List<Banner> {
        try{
            // A response with no banners list yields an empty list rather than an exception.
            return hermesService.getBanners(locationId.locationId).banners ?: listOf()
        }catch(e: Exception) {
            val caller = ApiCaller.ZONES
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getPricingPlan(locationId: LocationId): PricingPlan {
        try{
            return hermesService.getPricingPlan(locationId.locationId)
        }catch(e: Exception) {
            val caller = ApiCaller.PRICING_PLAN
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getFlatRates(locationId: LocationId,
                              model: String): ArrayList<FlatRate> {
        try{
            return hermesService.getFlatRates(locationId.locationId, model).flatRates.orEmpty()
        }catch(e: Exception) {
            val caller = ApiCaller.PRICING_PLAN
            throw defaultApiException(caller, e.message.orEmpty(), e)
        }
    }

    override suspend fun getLandingConfig(): ArrayList<LandingScreen> {
        return try {
            // Serve the cached slides when present, otherwise fetch and cache them
            val cached = Injector.localStorageManager.cachedLandingConfig
            // Both null and empty count as a miss, so an empty cached list is never served and
            // every call refetches until a non-empty result has been stored.
            if(cached.isNullOrEmpty()) {
                val result = hermesService.getLandingConfig(HostSetting.url(LandingConfigUrl)).orEmpty()
                // The result is stored even when empty, which by the check above still leaves the
                // next call to fetch again.
                Injector.localStorageManager.cachedLandingConfig = result
                result
            }else Injector.localStorageManager.cachedLandingConfig.orEmpty()
        }catch(e: Exception){
            val caller = ApiCaller.LANDING_SCREEN_CONFIG
            // Errors here, including ones raised while reading or writing the cache, are only
            // logged; callers get an empty list and cannot tell a failure from having no slides.
            Logger.e(TAG, "Error @ $caller // Cause: ${e.message.orEmpty()}")
            arrayListOf()
        }
    }

    override suspend fun getMapIconsAndTripDetails(locationId: LocationId): PubBannersMapAndTripResponse {
        return try {
            hermesService.getMapIconsAndTripDetails(locationId.locationId)
        }catch (e: Exception) {
            val caller = ApiCaller.MAP_TRIP_PUB
            Logger.e(TAG, "Error @ $caller // Cause: ${e.message.orEmpty()}")
            // On failure callers get a response with empty icon and trip banner lists instead of
            // an exception.
            PubBannersMapAndTripResponse(arrayListOf<MapPubIcon>(), arrayListOf<TripPubBanner>())
        }
    }

    override suspend fun getBannerNotLoggedIn(bannerId: String): MapPubBanner? {
        return try {
            hermesService.getPubBannersNotLoggedIn(bannerId)
        }catch(e: Exception) {
            val caller = ApiCaller.GET_BANNER
            Logger.e(TAG, "Error @ $caller // Cause: ${e.message.orEmpty()}")
            // Null means the request failed, and the failure has been logged.
            null
        }
    }

    override suspend fun getFees(locationId: String): FeesResponse? {
        return try {
            hermesService.getFees(locationId)
        }catch(e: Exception){
            val caller = ApiCaller.GET_FEES
            Logger.e(TAG, "Error @ $caller // Cause: ${e.message.orEmpty()}")
            null
        }
    }

    companion object {
        /**
         * Passed through HostSetting.url before use, so the address actually requested is whatever
         * that function returns for this value.
         */
        const val LandingConfigUrl = "https://cdn.carsharing.example/landings/loginSlides.json"
        const val TAG = "ApiRepository"
    }
}
