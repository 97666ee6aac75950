/*
 * Decides whether the active network suits a transmission mode. It reads the newer network
 * capabilities first and falls back to the older network info when capabilities are missing.
 */
package com.dynatrace.android.sessionreplay.core.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode

/**
 * Asks the connectivity service about the active network: any connected one will do, or only
 * Wi-Fi in WIFI mode.
 */
internal class NetworkStatusProviderImpl(context: Context) : NetworkStatusProvider {
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override fun canSend(transmissionMode: TransmissionMode): Boolean {
        // Without a connectivity service, nothing may be sent.
        val manager = connectivityManager ?: return false
        // Null when there is no active network or the system gives no capabilities, which sends
        // the check to the fallback.
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        return when (transmissionMode) {
            TransmissionMode.ALWAYS ->
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: (info?.isConnected == true)
            // Capabilities check only the Wi-Fi transport; the fallback also needs the network to
            // be connected and of Wi-Fi type.
            TransmissionMode.WIFI ->
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ?: (info?.isConnected == true && info.type == ConnectivityManager.TYPE_WIFI)
        }
    }
}
