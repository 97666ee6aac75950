/*
 * Sends saving-pack requests over the socket session: listing packs for a location, buying one,
 * checking the buy limit, and listing or deleting rebuy entries. Each method builds a message,
 * calls sendAndAwait with the injected SessionManager, and logs a debug line only after a reply
 * arrives without an exception. Failures are caught, logged and passed through handleError. Most
 * methods return a failure as Result.Error, while deleteRebuyList reduces the outcome to a
 * Boolean. The class keeps no state between calls, so the methods can be called in any order.
 */
package es.milevik.carsharing.usecases.savingpacks

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.local.LocalStorageManager
import es.milevik.carsharing.data.network.socket.message.messages.BuySavingPackMessage
import es.milevik.carsharing.data.network.socket.message.messages.CheckSavingPackLimitMessage
import es.milevik.carsharing.data.network.socket.message.messages.DeleteRebuyLimit
import es.milevik.carsharing.data.network.socket.message.messages.GetSavingPacksMessage
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackBuyLimit
import es.milevik.carsharing.data.network.socket.message.messages.SavingPackRebuyList
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.BuySavingPack
import es.milevik.carsharing.model.SavingPack
import es.milevik.carsharing.model.SavingPackRebuyItem
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both dependencies default to the Injector's shared instances, so callers or tests can pass their
 * own.
 */
class SavingPacksUseCases(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val localStorageManager: LocalStorageManager = Injector.localStorageManager
){

    suspend fun getSavingPacks(locationId: LocationId): Result<List<SavingPack>> {
        // The whole request, including the wait for the reply, runs on the IO dispatcher whatever
        // context the caller is in.
        return withContext(Dispatchers.IO) {
            try {
                val message = GetSavingPacksMessage(locationId)
                val savingPacks = message.sendAndAwait(sessionManager)
                Logger.d(TAG, "CUSTOMER | LIST_SAVING_PACKS")
                Result.Success(savingPacks)
            } catch (e: Exception) {
                // An exception with no message is logged with an empty string instead of null.
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    /**
     * savingPackId, number and rebuy are wrapped unchanged in BuySavingPack, and the reply is
     * returned as the resulting SavingPack.
     */
    suspend fun buySavingPack(savingPackId: String, number: Int, rebuy: Boolean) : Result<SavingPack> {
        return withContext(Dispatchers.IO){
            try {
                val message = BuySavingPackMessage(BuySavingPack(savingPackId, number, rebuy))
                val savingPack = message.sendAndAwait(sessionManager)
                Logger.d(TAG, "SAVINGPACK | BUY")
                Result.Success(savingPack)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    suspend fun checkBuyLimit(locationId: LocationId?): Result<SavingPackBuyLimit>{
        return withContext(Dispatchers.IO){
            try {
                // A null locationId throws NullPointerException here, inside the try, so the
                // caller gets Result.Error from handleError instead of a crash.
                val message = CheckSavingPackLimitMessage(locationId!!)
                val limit = message.sendAndAwait(sessionManager)
                Logger.d(TAG, "CHECK | LIMIT_SAVINGPACK")
                Result.Success(limit)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    suspend fun checkRebuyList(): Result<List<SavingPackRebuyItem>>{
        return withContext(Dispatchers.IO){
            try {
                val message = SavingPackRebuyList()
                val limit = message.sendAndAwait(sessionManager)
                Logger.d(TAG, "PAYMENT | LIST_CUSTOMER_BONUS_REBUY")
                Result.Success(limit)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(handleError(e))
            }
        }
    }

    /**
     * Returns true once sendAndAwait completes and false on any exception. The reply and the value
     * from handleError are both discarded, so callers get no error detail.
     */
    suspend fun deleteRebuyList(productId: String ): Boolean{
        return withContext(Dispatchers.IO){
            try {
                val message = DeleteRebuyLimit(productId)
                message.sendAndAwait(sessionManager)
                Logger.d(TAG, "PAYMENT | DELETE_CUSTOMER_BONUS_REBUY")
                true
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                handleError(e)
                false
            }
        }
    }

    companion object {
        private const val TAG = "GetBundlesUseCase"
    }

}
