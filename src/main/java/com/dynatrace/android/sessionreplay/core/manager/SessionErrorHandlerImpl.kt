/*
 * Turns a failed beacon send into a BeaconResult, logs the error and decides whether the session
 * goes on. Network and invalid-parameter errors leave the result at NETWORK_ERROR. An emergency
 * stop clears all sync data, stops the session and returns STOP_ERROR. Server, format and status
 * errors go to the retry manager, whose callbacks overwrite the shared result field before it is
 * returned.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.core.usecases.sync.DeleteAllSyncDataUseCase
import com.dynatrace.android.sessionreplay.model.APIError

internal class SessionErrorHandlerImpl(
    private val deleteAllSyncDataUseCase: DeleteAllSyncDataUseCase,
    private val sessionStopper: SessionStopper,
    private val retryManager: RetryManager
) : SessionErrorHandler {

    /**
     * Shared between the two callbacks and handleBeaconError, so whatever a callback sets here is
     * what the caller gets back.
     */
    private var result = BeaconResult.NETWORK_ERROR

    /**
     * Runs the same steps as the emergency stop branch: clear pending sync data, stop the session
     * with the emergency flag, then report STOP_ERROR.
     */
    private val onMaxRetries = {
        deleteAllSyncDataUseCase.start()
        sessionStopper.run(true)
        result = BeaconResult.STOP_ERROR
    }

    /**
     * Only changes the returned value if the retry manager invokes it before manageRetry returns.
     */
    private val onRetry = {
        result = BeaconResult.STOP_ERROR
    }

    override fun handleBeaconError(
        sendDescriptor: String,
        apiError: APIError
    ): BeaconResult {
        // Reset on each call because the field still holds the previous call's outcome.
        result = BeaconResult.NETWORK_ERROR
        when (apiError) {
            is APIError.GenericServerError -> {
                DTLogger.error("Server error $sendDescriptor: ${apiError.statusCode}")
                retryManager.manageRetry(onMaxRetries, onRetry)
            }
            is APIError.NetworkError -> {
                DTLogger.error("Network error $sendDescriptor")
            }
            is APIError.InvalidParameter -> {
                DTLogger.error("Invalid parameter $sendDescriptor: ${apiError.message}")
            }
            is APIError.EmergencyStop -> {
                DTLogger.error("Emergency stop $sendDescriptor")
                deleteAllSyncDataUseCase.start()
                sessionStopper.run(true)
                result = BeaconResult.STOP_ERROR
            }
            is APIError.InvalidResponseFormat -> {
                DTLogger.error("Invalid response format $sendDescriptor")
                retryManager.manageRetry(onMaxRetries, onRetry)
            }
            is APIError.ResponseStatusError -> {
                DTLogger.error("Response 200 with status ERROR $sendDescriptor")
                retryManager.manageRetry(onMaxRetries, onRetry)
            }
        }
        return result
    }
}
