/*
 * Wraps business-profile socket requests in suspend calls that run on the IO dispatcher and report
 * their outcome as Result values. Each method wraps its input in a message object and sends it
 * through the shared SessionManager with sendAndAwait. It then casts the reply to the expected
 * type and returns Result.Success. Any exception, including a failed cast, is logged under TAG and
 * turned by handleError into Result.Error. The methods keep no state of their own beyond the
 * session manager.
 */
package es.milevik.carsharing.usecases.profile

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.CreateBusinessProfileMessage
import es.milevik.carsharing.data.network.socket.message.messages.DeleteBusinessProfileMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetBusinessProfileToApproveMessage
import es.milevik.carsharing.data.network.socket.message.messages.GetCompanyByIdMessage
import es.milevik.carsharing.data.network.socket.message.messages.UpdateBusinessProfileMessage
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.model.CreateBusinessProfileRequest
import es.milevik.carsharing.model.CreateBusinessProfileResponse
import es.milevik.carsharing.model.UpdateBusinessProfileRequest
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers can pass their own SessionManager; otherwise the one held by Injector is used.
 */
class BusinessProfileUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager
) {
    suspend fun create(message: CreateBusinessProfileRequest): Result<CreateBusinessProfileResponse> = withContext(Dispatchers.IO) {
        try {
            // The reply is cast with as, so a reply of another type throws ClassCastException. The
            // catch below turns that into Result.Error instead of letting it propagate.
            val response = CreateBusinessProfileMessage(message)
                .sendAndAwait(sessionManager) as CreateBusinessProfileResponse
            Result.Success(response)
        } catch (e: Exception) {
            // e.message can be null, so an empty string is logged as the text while the exception
            // itself is still passed along.
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError())
        }
    }

    /**
     * Update reads its reply as CreateBusinessProfileResponse, so its Success carries the same
     * type as create.
     */
    suspend fun update(message: UpdateBusinessProfileRequest): Result<CreateBusinessProfileResponse> = withContext(Dispatchers.IO) {
        try {
            val response = UpdateBusinessProfileMessage(message)
                .sendAndAwait(sessionManager) as CreateBusinessProfileResponse
            Result.Success(response)
        } catch (e: Exception) {
            Logger.e(TAG, e.message ?: "", e)
            Result.Error(e.handleError())
        }
    }

    /**
     * The message is built with no arguments, and its reply is read as a
     * CreateBusinessProfileResponse, like create and update.
     */
    suspend fun getProfileToApprove(): Result<CreateBusinessProfileResponse> =
        withContext(Dispatchers.IO) {
            try {
                val result = GetBusinessProfileToApproveMessage()
                    .sendAndAwait(sessionManager) as CreateBusinessProfileResponse
                Result.Success(result)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }

    suspend fun getCompanyById(id: String): Result<BusinessProfile> =
        withContext(Dispatchers.IO) {
            try {
                // The id is wrapped in GetCompanyById before sending, and the reply is expected to
                // be a BusinessProfile itself.
                val result = GetCompanyByIdMessage(GetCompanyById(id))
                    .sendAndAwait(sessionManager) as BusinessProfile
                Result.Success(result)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }

    suspend fun deleteBusinessProfile(profileId: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // The reply is cast to Boolean and becomes the Success payload, so Success(false)
                // is a possible result, distinct from Result.Error.
                val response = DeleteBusinessProfileMessage(
                    DeleteBusinessProfileRequest(profileId)
                ).sendAndAwait(sessionManager) as Boolean
                Result.Success(response)
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                Result.Error(e.handleError())
            }
        }

    companion object {
        /**
         * Labels every error log written by the catch blocks above.
         */
        private const val TAG = "BusinessProfileUseCase"
    }
}
