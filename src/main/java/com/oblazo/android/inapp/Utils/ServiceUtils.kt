/*
 * Forwards in-app statistics extras from an incoming intent to StatisticInAppService.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import android.content.Intent
import com.oblazo.android.inapp.services.StatisticInAppService

object ServiceUtils {

    /**
     * Copies the in-app id and last version id, which are 0 when absent, and the clicked-button
     * string, which is null when absent, under the same keys, then calls startService.
     */
    fun registerInAppStatistics(context: Context, intent: Intent) {
        val myIntent = Intent(context, StatisticInAppService::class.java)
        myIntent.putExtra("StatisticInAppService.EXTRA_INAPP_ID", intent.getIntExtra("StatisticInAppService.EXTRA_INAPP_ID", 0))
        myIntent.putExtra("StatisticInAppService.EXTRA_LAST_VERSION_ID", intent.getIntExtra("StatisticInAppService.EXTRA_LAST_VERSION_ID", 0))
        myIntent.putExtra("StatisticInAppService.EXTRA_CLICKED_BUTTON", intent.getStringExtra("StatisticInAppService.EXTRA_CLICKED_BUTTON"))
        context.startService(myIntent)
    }
}
