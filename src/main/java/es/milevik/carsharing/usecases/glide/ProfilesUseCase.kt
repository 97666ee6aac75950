/*
 * Wraps a member's profile network calls in suspend functions that run on the IO dispatcher and
 * return a Result. Glide member profiles are read directly from the Glide repository, while BFF
 * profiles are taken from the member returned by GetBffMemberUseCase. Activation and creation go
 * through the BFF repository, and a successful activation is followed by fetching the Glide member
 * again. Exceptions thrown inside the try blocks are converted by handleError into Result.Error
 * instead of propagating.
 */
package es.milevik.carsharing.usecases.glide

import android.content.Context

import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.NewProfile
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.BffApiRepository
import es.milevik.carsharing.data.network.api.bff.model.Profile
import es.milevik.carsharing.data.network.api.glide.GlideApiRepository
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.data.successOr
import es.milevik.carsharing.usecases.handleError
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each dependency defaults to its Injector instance, so the class can be built with no arguments
 * or given other repositories and context.
 */
class ProfilesUseCase(
    private val bffRepository: BffApiRepository = Injector.bffRepository,
    private val glideRepository: GlideApiRepository = Injector.glideRepository,
    private val appContext: Context = Injector.appContext
) {

    suspend fun getGlideProfiles(): Result<List<GlideMemberProfile>> = withContext(Dispatchers.IO) {
        try {
            val response = glideRepository.getMemberProfiles()
            Result.fromNetworkResponse(response, appContext)
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

    suspend fun getBffProfiles(): Result<List<Profile>> = withContext(Dispatchers.IO) {
        try {
            // If the member lookup does not succeed, successOr gives null, so this method returns
            // Success with an empty list rather than an error.
            val memberDetails = GetBffMemberUseCase().getMember().successOr(null)

            Result.Success(memberDetails?.profiles.orEmpty())
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

    suspend fun activateProfile(serviceId: String?): Result<Unit> = withContext(Dispatchers.IO) {
        // A null serviceId returns a generic error without making any network call.
        if (serviceId == null)
            return@withContext Result.Error(R.string.UNKNOWN_ERROR_DESCRIPTION)

        try {
            val response = bffRepository.activateProfile(serviceId)
            val result = Result.fromNetworkResponse(response, appContext)

            // Any non-success result is returned unchanged, and the member reload is skipped.
            if (result !is Result.Success) return@withContext result

            // The reload's own Result is ignored, so a failed reload still reports the activation
            // as successful.
            GetGlideMemberUseCase().getMember() // reload the member after activation

            result
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

    suspend fun createProfile(newProfileUser: NewProfile): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val response = bffRepository.createProfile(newProfileUser)
            Result.fromNetworkResponse(response, appContext)
        } catch (e: Exception) {
            Result.Error(handleError(e))
        }
    }

}
