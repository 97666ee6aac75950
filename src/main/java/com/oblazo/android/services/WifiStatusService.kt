/*
 * Runs as a scheduled job that, when network events and the Wi-Fi filter are enabled and the
 * update interval is positive, passes the current Wi-Fi SSID and supplicant state to
 * WifiUtils.setWifiRequest. It then sets a one-shot RTC_WAKEUP alarm that broadcasts to
 * WifiWakeLockReceiver after the interval. On Android 12 and later, the values come from a
 * NetworkCallback kept in the companion object, so a later run can replace it. Older versions read
 * WifiManager.connectionInfo once. The job always reports itself finished at once.
 */
package com.oblazo.android.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.oblazo.android.commons.utils.IntentUtils
import com.oblazo.android.commons.utils.Log
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.receivers.WifiWakeLockReceiver
import com.oblazo.android.utils.WifiUtils

class WifiStatusService : JobService() {
    /**
     * Set only on the pre-Android 12 path.
     */
    private var wifiManager: WifiManager? = null

    companion object {
        /**
         * Held statically across service instances, so each run can unregister the callback left
         * by the previous one.
         */
        private var networkCallback: ConnectivityManager.NetworkCallback? = null
    }

    private fun registerWifiAlarmService(context: Context) {
        val log = Log("WifiStatusService", context)
        val am = context.getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, WifiWakeLockReceiver::class.java)
        intent.action = WifiWakeLockReceiver.ACTION_NETWORK_ALARM
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so each
        // new alarm replaces the pending one rather than adding another.
        val pending = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        try {
            log.d("WiFi Status Service->registerWifiAlarmService")
            val networkUpdateMinutes = PreferenceUtils.getNetworkUpdateMinutes(context)
            // Indexed-set syntax for AlarmManager.set; for example, 15 minutes puts the trigger 15
            // × 60000 = 900000 ms after now.
            am[AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + networkUpdateMinutes * 60000] = pending
        } catch (npe: NullPointerException) {
            log.e(npe.toString())
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val context: Context = applicationContext
        // If any gate fails, including an interval of zero or less, nothing is read and no new
        // alarm is set.
        if (PreferenceUtils.getNetworkEventsEnabled(context)) {
            if (PreferenceUtils.getWifiFilterEnabled(context)) {
                val updateMinutes = PreferenceUtils.getNetworkUpdateMinutes(context)
                if (updateMinutes > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val request: NetworkRequest = NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build()
                        val connectivityManager =
                            context.getSystemService(ConnectivityManager::class.java)
                        // Unregistering first keeps repeated runs from accumulating callbacks.
                        networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
                        networkCallback = null
                        connectivityManager?.registerNetworkCallback(
                            request,
                            object : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                                override fun onCapabilitiesChanged(
                                    network: Network,
                                    networkCapabilities: NetworkCapabilities
                                ) {
                                    super.onCapabilitiesChanged(network, networkCapabilities)
                                    // The cast relies on the request being limited to
                                    // TRANSPORT_WIFI.
                                    val wifiInfo: WifiInfo =
                                        networkCapabilities.transportInfo as WifiInfo
                                    if (wifiInfo.ssid != null) {
                                        // Android reports a UTF-8 SSID in quotes, so "\"Home\""
                                        // becomes Home.
                                        val ssid: String =
                                            wifiInfo.ssid.replace("\"", "")
                                        val supplicantState: SupplicantState =
                                            wifiInfo.supplicantState
                                        // This fires on each capability change for as long as the
                                        // callback stays registered, well after onStartJob has
                                        // returned.
                                        WifiUtils.setWifiRequest(context, ssid, supplicantState)
                                    }
                                }
                            }.also { networkCallback = it })
                    } else {
                        wifiManager =
                            context.getSystemService(WIFI_SERVICE) as WifiManager

                        if (null == wifiManager) {
                            // Nothing to read, so the job is reported as finished.
                            return false
                        }
                        if (wifiManager!!.connectionInfo.ssid != null) {
                            val ssid: String =
                                wifiManager!!.getConnectionInfo().ssid.replace("\"", "")
                            val supplicantState: SupplicantState =
                                wifiManager!!.getConnectionInfo().supplicantState
                            WifiUtils.setWifiRequest(context, ssid, supplicantState)
                        }
                    }
                    // Reached on both API paths, so the alarm is set even when no SSID was read.
                    registerWifiAlarmService(context)
                }
            }
        }
        /**
         * False si se ha completado el trabajo
         * True si el trabajo aún debe continuar en otro hilo
         */
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Asks the scheduler to reschedule the job if it is stopped while still running; since
        // onStartJob returns false, the job is already finished.
        return true
    }
}
