/*
 * Fetches the pricing plan for a location, first from the rate map in LocalStorageManager and
 * otherwise from the network. When logged out it asks the HTTP repository, and when logged in it
 * sends a message over the socket session. Each network result is written back by copying the
 * stored map, adding the entry and reassigning the whole property. Failures are logged and turned
 * into Result.Error through handleError, and the nullable variants unwrap with successOr(null).
 * Entries in the rate-with-modifier map carry a lastUpdate timestamp that sets a 60-second
 * freshness window.
 */
package es.milevik.carsharing.usecases.map

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.Repository
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.BillingGetRateLocationMessage
import es.milevik.carsharing.data.network.socket.message.messages.RateWithModifiersMessage
import es.milevik.carsharing.data.network.socket.message.messages.ZoneFeesMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.model.PricingPlan
import es.milevik.carsharing.model.PricingWithZone
import es.milevik.carsharing.model.RateWithModifier
import es.milevik.carsharing.model.getCachedPricingPlan
import es.milevik.carsharing.usecases.handleError

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dependencies default to Injector singletons, so the no-argument construction in
 * getCachedOrCarflowPricingPlan shares the app-wide repository, session and storage.
 */
class GetPricingPlanUseCase(
    private val repository: Repository = Injector.repository,
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager,
) {
    companion object {
        private const val TAG = "GetPricingPlanUseCase"
    }

    /**
     * A cache hit returns at once without switching dispatcher, and these entries have no expiry,
     * so a stored rate is served until the map is overwritten. Only a miss moves to Dispatchers.IO
     * and picks its source by login state.
     */
    suspend fun getPricingPlan(locationId: String): Result<PricingPlan> {
        return localStorageManager.rate[locationId]?.let { rate ->
            Result.Success(rate)
        } ?: withContext(Dispatchers.IO) {
            if (localStorageManager.isUserLoggedIn) {
                getLoggedPricingPlan(locationId = LocationId(locationId))
            } else {
                getNotLoggedPricingPlan(locationId = LocationId(locationId))
            }
        }
    }

    private suspend fun getNotLoggedPricingPlan(locationId: LocationId): Result<PricingPlan> {
        return try {
            Logger.d(TAG, "Getting pricing from network.")
            val rate = repository.getPricingPlan(locationId)
            localStorageManager.rate = localStorageManager.rate.toMutableMap().apply {
                put(locationId.locationId, rate)
            }
            Result.Success(rate)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError())
        }
    }

    private suspend fun getLoggedPricingPlan(
        locationId: LocationId,
    ): Result<PricingPlan> {
        return try {
            Logger.d(TAG, "Getting pricing from socket.")
            val message = BillingGetRateLocationMessage(locationId)
            val rate = message.sendAndAwait(sessionManager)
            localStorageManager.rate = localStorageManager.rate.toMutableMap().apply {
                put(locationId.locationId, rate)
            }
            Result.Success(rate)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError())
        }
    }


    /**
     * With an active rental it returns getCachedPricingPlan and skips the network. Otherwise it
     * uses the current market's id through a fresh instance built from Injector defaults. A
     * missing market or any error yields null.
     */
    suspend fun getCachedOrCarflowPricingPlan(isRentalActive: Boolean = false): PricingPlan? {
        if (isRentalActive) return getCachedPricingPlan()
        MarketManager.getCurrentMarket()?.let { market ->
            return GetPricingPlanUseCase().getPricingPlan(market.id).successOr(null)
        }
        return null
    }

    suspend fun getPricingWithZone(locationId: LocationId): Result<PricingWithZone> {
        return try {
            val message = ZoneFeesMessage(locationId)
            val rate = message.sendAndAwait(sessionManager)
            // The cache is rewritten only when the zone's current rate differs from the stored one
            // by equals. A location with no entry compares against null, so its rate gets stored.
            if (rate.currentRate != localStorageManager.rate[locationId.locationId]) {
                localStorageManager.rate = localStorageManager.rate.toMutableMap().apply {
                    put(locationId.locationId, rate.currentRate)
                }
            }
            Result.Success(rate)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError())
        }
    }

    suspend fun getPricingWithModifier(
        locationId: LocationId,
    ): RateWithModifier? {
        try {
            return if (!Injector.localStorageManager.isUserLoggedIn) {

                val response = repository.getPricingPlan(locationId)

                val model = RateWithModifier(
                    rate = response,
                    rateByModel = null,
                    modifiers = null,
                    lastUpdate = Calendar.getInstance().timeInMillis - 60000L
                )

                localStorageManager.rateWithModifier = localStorageManager.rateWithModifier.toMutableMap().apply {
                    put(locationId.locationId, model)
                }
                localStorageManager.rate.toMutableMap()

                Result.Success(model).successOr(null)
            } else {
                if (localStorageManager.rateWithModifier.containsKey(locationId.locationId)) {

                    // Cached entries stay valid for 60 seconds after lastUpdate
                    val timeNeedUpdateCache = localStorageManager.rateWithModifier[locationId.locationId]!!.lastUpdate + 60000L
                    val timeNow = Calendar.getInstance().timeInMillis

                    // Because the comparison is >=, exactly 60 s still counts as fresh. With
                    // lastUpdate 1000000 the threshold is 1060000. A call at 1059999 returns the
                    // cache, and one at 1060001 goes to the socket.
                    if (timeNeedUpdateCache >= timeNow) {
                        return Result.Success(localStorageManager.rateWithModifier[locationId.locationId]).successOr(null)
                    }
                }

                // get and save
                val message = RateWithModifiersMessage(locationId)
                val rate = message.sendAndAwait(sessionManager)

                // The time is stamped on receipt from this device's clock and replaces whatever
                // value the message carried.
                rate.lastUpdate = Calendar.getInstance().timeInMillis
                localStorageManager.rateWithModifier = localStorageManager.rateWithModifier.toMutableMap().apply {
                    put(locationId.locationId, rate)
                }

                Result.Success(rate).successOr(null)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError()).successOr(null)
        }

        // Both branches of the try return, so this line is reached only after the catch block has
        // logged an exception. Callers therefore see failures only as null.
        return null
    }
}
