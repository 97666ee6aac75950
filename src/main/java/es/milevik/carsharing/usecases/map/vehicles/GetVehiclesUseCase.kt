/*
 * Fetches vehicle lists for the map in three ways: a repository call for users without a session,
 * a socket request and reply through the session manager for logged users, and a per-parking
 * lookup. Each method switches to the IO dispatcher, logs any exception and turns it into
 * Result.Error through handleError, and otherwise wraps the list in Result.Success. Only the first
 * two methods notify observers, on the Main dispatcher: ApiObserver for the repository path and
 * CarFlowObserver for the socket path.
 */
package es.milevik.carsharing.usecases.map.vehicles

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.messages.AssetsInsideParkingMessage
import es.milevik.carsharing.data.network.socket.message.messages.LocationNewAssetsMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.CarouselItem
import es.milevik.carsharing.model.ParkId
import es.milevik.carsharing.model.Parking
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both observer sets default to empty, so an instance built with defaults notifies nobody; the
 * repository and session manager come from Injector unless passed in.
 */
class GetVehiclesUseCase(
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val carFlowObservers: Set<CarFlowObserver> = setOf(),
    private val apiObservers: Set<ApiObserver> = setOf()
) {

    suspend fun getNotLoggedVehicles(locationId: LocationId): Result<List<Vehicle>> {
        return withContext(Dispatchers.IO) {
            try {
                Logger.d(TAG, "Getting vehicles from network.")
                val vehicles = repository.getVehicles(locationId)
                // apiObservers are notified of success only after the network call returns.
                withContext(Dispatchers.Main) {
                    apiObservers.forEach { listener ->
                        listener.onGetVehiclesSucceeded()
                    }
                }
                Result.Success(vehicles)
            } catch (e: Exception) {
                // A null exception message becomes an empty string, both in the log and in the
                // onGetVehiclesFailed argument.
                Logger.e(TAG, e.message ?: "", e)
                withContext(Dispatchers.Main) {
                    apiObservers.forEach { listener ->
                        listener.onGetVehiclesFailed(e.message ?: "")
                    }
                }
                // Observers have already received the raw message; the caller gets whatever
                // handleError derives from the exception.
                Result.Error(handleError(e))
            }
        }
    }

    suspend fun getLoggedVehicles(locationId: LocationId): Result<List<Vehicle>> {
        return withContext(Dispatchers.IO) {
            try {
                // sendAndAwait suspends until the reply arrives, and any exception it throws is
                // handled by the catch block below.
                val vehicles = LocationNewAssetsMessage(locationId).sendAndAwait(sessionManager)
                // As in the not-logged path, carFlowObservers hear of success only after the
                // socket reply arrives, so a failed send never reaches onGetVehiclesSucceeded.
                withContext(Dispatchers.Main) {
                    carFlowObservers.forEach { listener ->
                        listener.onGetVehiclesSucceeded()
                    }
                }
                Result.Success(vehicles)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                withContext(Dispatchers.Main) {
                    carFlowObservers.forEach { listener ->
                        listener.onGetVehiclesFailed(e.message ?: "")
                    }
                }
                Result.Error(handleError(e))
            }
        }
    }

    suspend fun getVehiclesInsideParking(parking: Parking): Result<List<CarouselItem?>?> {
        return withContext(Dispatchers.IO) {
            try {
                // Glide parkings are answered from the vehicles VehicleManager already holds,
                // without a socket call. For example, for parking id 7 only items whose parking id
                // equals 7 are kept, and items with no parking are dropped.
                val vehicles: List<CarouselItem> = if (parking.isGlide) {
                    VehicleManager.getFilteredVehicles().filter {
                        it.parking?.id == parking.id
                    }
                } else {
                    // Parkings that are not Glide ask the server for their assets by ParkId.
                    AssetsInsideParkingMessage(ParkId(parking.id)).sendAndAwait(sessionManager)
                }
                Result.Success(vehicles)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    companion object {
        private const val TAG = "GetVehiclesUseCase"
    }

    /**
     * Has the same shape as ApiObserver, but is notified only by getLoggedVehicles.
     */
    interface CarFlowObserver {
        fun onGetVehiclesSucceeded()
        fun onGetVehiclesFailed(errorMessage: String)
    }

    interface ApiObserver {
        fun onGetVehiclesSucceeded()
        fun onGetVehiclesFailed(errorMessage: String)
    }
}
