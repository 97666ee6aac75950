/*
 * Sends an asynchronous GET through one OkHttp client, created lazily on first use and then
 * shared. The outcome reaches the caller's callback on an OkHttp thread, not the main thread, and
 * the callback owns the response and should close it.
 */
package es.milevik.carsharing.data.network.util

import es.milevik.carsharing.data.network.HostSetting
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Service that answers with the caller's public IP address as plain text.
 */
private const val PUBLIC_IP_URL = "https://ip.carsharing.example/"

private val publicIpClient by lazy { OkHttpClient() }

/**
 * Asks for this device's public IP address; the [callback] gets the response, whose body is the
 * address.
 */
fun getPublicIP(callback: Callback) {
    val request = Request.Builder().url(HostSetting.url(PUBLIC_IP_URL)).build()
    publicIpClient.newCall(request).enqueue(callback)
}
