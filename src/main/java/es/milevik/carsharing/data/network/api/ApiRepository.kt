/*
 * Exposes a remote service client through the Repository interface. Each method forwards a club or
 * location id to the matching call and unwraps the reply where needed. Any failure is rethrown as
 * the exception built by defaultApiException, tagged with an ApiCaller value. One client is
 * created per repository instance and shared by all methods, and no method depends on another or
 * on call order.
 */
package es.milevik.carsharing.data.network.api

import es.milevik.carsharing.data.defaultApiException
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.api.model.ApiCaller
import es.milevik.carsharing.data.network.api.model.CarClub
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.toLegalDocuments
import es.milevik.carsharing.model.Banner
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.Location
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.model.Zone

internal class ApiRepository : Repository {
    /**
     * Created when the repository is constructed, so every request made through this instance
     * reuses the same client.
     */
    private val hermesService = HermesApiService.create()


    override suspend fun getLocations(carClub: CarClub): List<Location> {
        return try {
            hermesService.getLocations(carClub.carClub)
        } catch (e: Exception) {
            // A null exception message becomes an empty string, and the original exception is
            // passed along as the cause.
            throw defaultApiException(ApiCaller.LOCATIONS, e.message ?: "", e)
        }
    }

    override suspend fun getLegalDocuments(locationId: LocationId): List<LegalDocument> {
        return try {
            val response =
                hermesService.getLegalDocuments(locationId.locationId)
            // The raw response is mapped into LegalDocument models inside the try, so a mapping
            // failure is wrapped the same way as a network failure.
            return response.toLegalDocuments()
        } catch (e: Exception) {
            throw defaultApiException(ApiCaller.LEGAL_DOCUMENTS, e.message ?: "", e)
        }
    }

    override suspend fun getVehicles(locationId: LocationId): List<Vehicle> {
        return try {
            // Only the vehicles list is taken out of the response wrapper.
            hermesService.getVehicles(locationId.locationId).vehicles
        } catch (e: Exception) {
            throw defaultApiException(ApiCaller.VEHICLES, e.message ?: "", e)
        }
    }

    override suspend fun getZones(locationId: LocationId): List<Zone> {
        return try {
            hermesService.getZones(locationId.locationId)
        } catch (e: Exception) {
            throw defaultApiException(ApiCaller.ZONES, e.message ?: "", e)
        }
    }

    override suspend fun getBanners(locationId: LocationId): List<Banner> {
        return try {
            // A missing banners list yields an empty list rather than null.
            hermesService.getBanners(locationId.locationId).banners.orEmpty()
        } catch (e: Exception) {
            throw defaultApiException(ApiCaller.ZONES, e.message ?: "", e)
        }
    }

    override suspend fun getPricingPlan(locationId: LocationId): PricingPlan {
        return try {
            hermesService.getPricingPlan(locationId.locationId)
        } catch (e: Exception) {
            throw defaultApiException(ApiCaller.PRICING_PLAN, e.message ?: "", e)
        }
    }


}
