/*
 * Loads incentives over the socket session held by the injected SessionManager, running each
 * request on the IO dispatcher. Lookups by id go through getIncentivesForIds and return a plain
 * list that is empty for blank input or on any failure. Lookups by location go through
 * getLoggedIncentives and return a Result, so callers can tell errors apart from an empty answer.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.IncentiveDetailMessage
import es.milevik.carsharing.data.network.socket.message.messages.ListIncentivesMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Incentive
import es.milevik.carsharing.model.IncentiveDetailParams
import es.milevik.carsharing.usecases.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetIncentivesUseCase {

    private val sessionManager: SessionManager = Injector.sessionManager

    suspend fun getIncentivesForId(id: String?): ArrayList<Incentive> {
        // A null, empty or whitespace-only id returns an empty list with no request sent;
        // otherwise the id is sent as a one-element list.
        return if ((id ?: "").trim().isEmpty()) {
            ArrayList()
        } else {
            getIncentivesForIds(listOf(id!!))
        }
    }

    suspend fun getIncentivesForIds(ids: List<String>? = null): ArrayList<Incentive> {
        // Skips the request when ids is null, empty or all blank; listOf(" ", "a") still goes
        // ahead, with the blank entry sent as is.
        if ((ids ?: listOf()).none { it.trim().isNotEmpty() }) {
            return ArrayList()
        }

        return withContext(Dispatchers.IO) {
            try {
                IncentiveDetailMessage(IncentiveDetailParams(ids!!)).sendAndAwait(sessionManager, true)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                ArrayList()
            }
        }
    }

    suspend fun getIncentives(locationId: String): Result<ArrayList<Incentive>> {
        return withContext(Dispatchers.IO) {
            getLoggedIncentives(LocationId(locationId = locationId))
        }
    }

    private suspend fun getLoggedIncentives(locationId: LocationId): Result<ArrayList<Incentive>> {
        return try {
            val res = ListIncentivesMessage(locationId).sendAndAwait(sessionManager, true)
            Result.Success(res)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            // handleError maps the exception into the value carried by Result.Error.
            Result.Error(handleError(e))
        }
    }

    companion object {
        private const val TAG = "GetIncentivesUseCase"
    }
}
