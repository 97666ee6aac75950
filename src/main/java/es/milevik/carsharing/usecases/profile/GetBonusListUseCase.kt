/*
 * Requests the customer's bonus list for a location over the socket session and turns it into
 * promo view models sorted by date. The socket call runs on the IO dispatcher, while mapping and
 * sorting switch to the Default dispatcher. Any exception is logged and returned as Result.Error.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CustomerBonusListMessage
import es.milevik.carsharing.data.network.socket.model.BonusListResponse
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBonusListUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    suspend fun getBonus(
        locationId: LocationId,
    ): Result<List<PromoViewModel>> = withContext(Dispatchers.IO) {
        return@withContext try {

            val bonusList =
                CustomerBonusListMessage(locationId).sendAndAwait(
                    sessionManager
                )
            Result.Success(processBonusResponse(bonusList))

        } catch (ex: Exception) {
            Logger.e(TAG, ex.message ?: "", ex)
            Result.Error(ex.handleError())
        }
    }

    internal suspend fun processBonusResponse(
        bonusListResponse: BonusListResponse
    ): List<PromoViewModel> {
        return withContext(Dispatchers.Default) {
            // sortedBy puts null dates first, so bonuses without an expiration date come before
            // every dated entry.
            getPromosViewModelList(bonusListResponse).sortedBy { it.date }
        }
    }

    private fun getPromosViewModelList(bonusListResponse: BonusListResponse) =
        ArrayList<PromoViewModel>().apply {
            // Promotions are flagged isPromo = true and added before bonuses, and the stable sort
            // keeps that order for entries with equal dates.
            addAll(bonusListResponse.promos.map { promo -> promo.toPromosViewModel(true) })
            addAll(bonusListResponse.bonuses.map { bonus -> bonus.toPromosViewModel() })
        }

    companion object {
        private const val TAG = "GetBonusListUseCase"
    }
}
