/*
 * Fetches the member's details from the BFF repository off the main thread and returns them as a
 * Result, turning any thrown exception into Result.Error through handleError.
 */
package es.milevik.carsharing.usecases.profile

import android.content.Context

import com.dynatrace.android.agent.Dynatrace

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.model.UserDetails
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetBffMemberUseCase(private val apiRepository: BffApiRepository = Injector.bffRepository, private val appContext: Context = Injector.appContext) {

    suspend fun getMember(): Result<UserDetails> = withContext(Dispatchers.IO) {
        try {
            // The callback receives the parsed user details, caches them in local storage and then
            // identifies the Dynatrace session by that user's id.
            Result.fromNetworkResponse(apiRepository.getUserDetails(), appContext) { userDetails ->
                Injector.localStorageManager.bffUser = userDetails
                Dynatrace.identifyUser(userDetails.id)
            }
        } catch (ex: Exception) {
            Result.Error(ex.handleError())
        }
    }
}
