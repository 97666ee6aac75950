/*
 * Tracks when a periodic service is next due, using a timestamp kept in preferences.
 */
package com.oblazo.android.commons.utils

import android.content.Context
import java.util.Calendar

object Utils {


    /**
     * Check if Service Timestamp exceed current date
     * @param context: [Context]
     * @return Boolean
     */
    fun isServiceTimestampExceed(context: Context): Boolean {
        // A stored value of 0 means no timestamp was ever set, so it counts as exceeded.
        return PreferenceUtils.getServiceTimeStamp(context)==0L || PreferenceUtils.getServiceTimeStamp(context) <= Calendar.getInstance().timeInMillis
    }

    /**
     * Set Service Timestamp with expected value
     * @param context: [Context]
     */
    fun setServiceTimeStamp(context: Context) {
        // The sync time is in hours, times 3,600,000 ms; for example, 6 hours sets now plus
        // 21,600,000 ms.
        PreferenceUtils.setServiceTimeStamp(context, Calendar.getInstance().timeInMillis + (PreferenceUtils.getServiceSyncTime(context) * 3600000))
    }


}
