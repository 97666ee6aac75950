/*
 * Posts a byte body over HttpURLConnection and returns the status code with the body as text; IO
 * failures are thrown to the caller.
 */
package com.dynatrace.android.sessionreplay.core.connection.restclient

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * A status code and body an HTTP call came back with.
 */
data class RestResponse(val statusCode: Int, val body: String)

/**
 * Plain blocking HTTP calls; meant for the replay's background thread.
 */
internal class SyncRestClient {

    @Throws(IOException::class)
    fun post(url: String, body: ByteArray, contentType: String): RestResponse {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", contentType)
            // Fixed-length mode sends the body with a known size instead of buffering or chunking
            // it.
            connection.setFixedLengthStreamingMode(body.size)
            connection.outputStream.use { it.write(body) }
            // Reading the code sends the request and waits for the reply, bounded by the 15-second
            // timeouts.
            val code = connection.responseCode
            // Codes of 400 and above come with the error stream, which can be null; in that case
            // the text is empty.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            return RestResponse(code, text)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 15_000
    }
}
