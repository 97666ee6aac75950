package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.orEmpty
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.Result.Success
import es.milevik.carsharing.data.network.socket.message.messages.GetPricingPlanFlatRatesMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetPricingPlanFlatRatesRequest
import es.milevik.carsharing.data.network.socket.model.FlatRate
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.usecases.handleError
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * UseCase to get flat rates, cached per location and model
 */
object GetFlatRateUseCase {

    // TAG
    private const val TAG = "GetFlatRateUseCase"
    /**
     * Upper bound on how many rates ordered returns.
     */
    private const val LIST_MAX_SIZE = 6

    // Inject dependencies
    private val repository = Injector.repository
    private val sessionManager = Injector.sessionManager
    internal val localStorageManager = Injector.localStorageManager
    private var cachedFlatRates = hashMapOf<String, ArrayList<FlatRate>>()


    suspend fun getFlatRates(locationId: String, model: String):Result<ArrayList<FlatRate>>{

        // Cached rates are reused for one minute after their last update
        val key = locationId + model
        // The key is locationId followed by model with no separator. Freshness is read from the
        // first element only, so an empty cached list (possible when the source returns nothing)
        // counts as stale and is fetched again.
        if(cachedFlatRates.containsKey(key) && (cachedFlatRates[key]?.firstOrNull()?.let { it.lastUpdate + 60000 } ?: 0L) >= Calendar.getInstance().timeInMillis){
            return Success(cachedFlatRates[key]!!)
        }

        // Login state picks the source: the socket message when logged in, the repository
        // otherwise. Both run on the IO dispatcher.
        val output = withContext(Dispatchers.IO) {
            if (localStorageManager.isUserLoggedIn) {
                getLoggedFlatRates(locationId, model)
            } else {
                getNotLoggedFlatRates(LocationId(locationId), model)
            }
        }

        if(output is Success){
            // Every rate in a successful result gets the same timestamp, so the first element
            // stands for the whole list; failures are never cached and the next call retries.
            cachedFlatRates[key] = output.data.onEach {
                it.lastUpdate = Calendar.getInstance().timeInMillis
            }.toArrayList()
        }

        return output
    }

    /**
     * Public functions
     */

    fun clearCache(){
        cachedFlatRates.clear()
    }


    /**
     * Private functions
     */

    /**
     * get flatRates
     * @param locationId LocationId
     * @param model String
     * @return [Result]
     */
    internal suspend fun getNotLoggedFlatRates(locationId: LocationId, model:String):Result<ArrayList<FlatRate>> {

        return try {
            Logger.d(TAG, "Getting flat rates from network.")

            Success (ordered(repository.getFlatRates(locationId, model).orEmpty()))
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            // Any exception becomes a Result.Error instead of propagating, so callers only need to
            // check the result type.
            Result.Error(errorMessageResId = e.handleError())
        }
    }

    internal suspend fun getLoggedFlatRates(locationId: String, model:String):Result<ArrayList<FlatRate>>{

        return try {
            Logger.d(TAG, "Getting flat rates from socket.")

            Success(
                ordered(
                GetPricingPlanFlatRatesMessage(
                    GetPricingPlanFlatRatesRequest(
                        locationId,
                        model
                    )
                ).sendAndAwait(sessionManager).orEmpty()
                ))
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            Result.Error(errorMessageResId = e.handleError())
        }
    }

    // Sorts by order and keeps only the last LIST_MAX_SIZE rates
    private fun ordered(list: ArrayList<FlatRate>): ArrayList<FlatRate>{

        // takeLast keeps the six rates with the highest order values, still in ascending order;
        // for orders 1 to 8 the result is 3 to 8.
        return list.sortedBy { it.order }
                    .takeLast(LIST_MAX_SIZE).toArrayList()
    }


}
