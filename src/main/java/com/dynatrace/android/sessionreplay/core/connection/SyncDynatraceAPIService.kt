/*
 * Turns one beacon upload into a Result. It builds the URL from the configuration, posts the bytes
 * through the REST client and maps each failure to its own API error. A missing URL or app id
 * stops before any network call. Network exceptions, non-2xx codes, bad JSON and unknown statuses
 * each map to a separate error.
 */
package com.dynatrace.android.sessionreplay.core.connection

import android.net.Uri
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.ConfigurationController
import com.dynatrace.android.sessionreplay.core.connection.restclient.SyncRestClient
import com.dynatrace.android.sessionreplay.model.APIError
import com.dynatrace.android.sessionreplay.model.Result
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends beacons to the monitoring server at the agent's beacon URL. The server answers with a
 * JSON status: OK, ERROR, or STOP to make the replay stop sending.
 */
internal class SyncDynatraceAPIService(
    private val syncRestClient: SyncRestClient,
    private val configurationController: ConfigurationController,
) {

    fun sendBeacon(visitId: String, beacon: ByteArray, hasMore: Boolean): Result<Unit, APIError> {
        val serverUrl = configurationController.serverUrl
            ?: return Result.Error(APIError.InvalidParameter("No beacon URL"))
        val appId = configurationController.appId
            ?: return Result.Error(APIError.InvalidParameter("No application id"))
        // Query parameters are appended in a fixed order after any already in the URL; for
        // example, visit "v1" with hasMore true ends in "&visit=v1&more=true".
        val url = Uri.parse(serverUrl).buildUpon()
            .appendQueryParameter("type", "sr")
            .appendQueryParameter("app", appId)
            .appendQueryParameter("srvid", configurationController.serverId.toString())
            .appendQueryParameter("visit", visitId)
            .appendQueryParameter("more", hasMore.toString())
            .build().toString()

        val response = try {
            syncRestClient.post(url, beacon, CONTENT_TYPE)
        } catch (e: IOException) {
            DTLogger.sync("Beacon not sent: ${e.message}")
            return Result.Error(APIError.NetworkError)
        }
        // Any code from 200 to 299 passes; a 304 or a 500 returns GenericServerError carrying that
        // code.
        if (response.statusCode !in 200..299) {
            return Result.Error(APIError.GenericServerError(response.statusCode))
        }
        // A body that is not JSON, or that has no string status, becomes InvalidResponseFormat.
        val status = try {
            JSONObject(response.body).getString("status")
        } catch (e: JSONException) {
            return Result.Error(APIError.InvalidResponseFormat)
        }
        // Matching is exact and case-sensitive, so a status of "ok" counts as ResponseStatusError.
        return when (status) {
            "OK" -> Result.Success(Unit)
            "STOP" -> Result.Error(APIError.EmergencyStop)
            else -> Result.Error(APIError.ResponseStatusError)
        }
    }

    companion object {
        private const val CONTENT_TYPE = "application/octet-stream"
    }
}
