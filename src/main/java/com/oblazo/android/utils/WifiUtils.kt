/*
 * Reports Wi-Fi changes to the server as an "update" event. An event is sent only when the SSID
 * differs from the last one stored.
 */
package com.oblazo.android.utils

import android.content.Context
import android.net.wifi.SupplicantState

import com.oblazo.android.api.Client
import com.oblazo.android.api.requests.EventRequest
import com.oblazo.android.commons.utils.PreferenceUtils

internal object WifiUtils {

    fun setWifiRequest(context: Context, userWifi: String, supplicantState: SupplicantState) {
        if (PreferenceUtils.getNetworkSSID(context) == null ||
            PreferenceUtils.getNetworkSSID(context) != userWifi) {
            val indRequest = EventRequest(context)
            indRequest.setEventType("update")
            // Any supplicant state other than DISCONNECTED counts as connected. On disconnect a
            // null SSID is sent, while userWifi is still stored.
            if (supplicantState != SupplicantState.DISCONNECTED) {
                indRequest.setNetworkConnected(true)
                indRequest.setNetworkSSID(userWifi)
            } else {
                indRequest.setNetworkConnected(false)
                indRequest.setNetworkSSID(null)
            }
            // Because the SSID is saved before posting, a later call with the same SSID sends
            // nothing.
            PreferenceUtils.setNetworkSSID(context, userWifi)
            Client.postSendNetworkEvent(indRequest, null)
        }
    }
}
