/*
 * Fetches a route for a rental from the directions service on the IO dispatcher and returns the
 * overview polyline of the first route.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.directions.DirectionsService
import es.milevik.carsharing.data.network.directions.model.OverviewPolyline
import es.milevik.carsharing.model.Rental
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetDirectionsUseCase(private val directionsService: DirectionsService = Injector.directionsService) {

    suspend fun getDirections(rental: Rental): Result<OverviewPolyline> =
        withContext(Dispatchers.IO) {
            try {
                // first() throws NoSuchElementException when no route comes back. The catch below
                // turns that, like any other failure, into the generic error string.
                val polyline = directionsService.getDirections(rental).routes.first().overviewPolyline
                Result.Success(polyline)
            } catch (e: Exception) {
                Logger.e(TAG, e.message.orEmpty(), e)
                Result.Error(R.string.GENERIC_ERROR)
            }
        }

    companion object {
        private const val TAG = "GetDirectionsUseCase"
    }
}
