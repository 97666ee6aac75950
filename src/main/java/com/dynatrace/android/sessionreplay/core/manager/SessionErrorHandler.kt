/*
 * Maps a beacon send failure, given its descriptor and API error, to a BeaconResult.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.BeaconResult
import com.dynatrace.android.sessionreplay.model.APIError

interface SessionErrorHandler {
    fun handleBeaconError(sendDescriptor: String, apiError: APIError): BeaconResult
}
