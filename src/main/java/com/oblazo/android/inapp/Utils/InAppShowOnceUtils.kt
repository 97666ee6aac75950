/*
 * Limits how many times an in-app message is shown, using a JSON array string kept in preferences.
 * Each array element is an InAppShowOnce record holding the in-app id, schema code, start and
 * expiry dates, and a show count. isShowOnce gates on the in-app's flag, and isWasShown reads,
 * updates and rewrites the array. updateInAppExpired prunes records whose expiry date has passed.
 * Dates are parsed and formatted with "yyyy-MM-dd'T'HH:mm:ss" in the default time zone.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppShowOnce
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object InAppShowOnceUtils {
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which still fits in an Int before conversion. ONE_MONTH is
     * 28 days, 2,419,200,000 ms, and is multiplied as a Long.
     */
    const val ONE_WEEK = (1000 * 60 * 60 * 24 * 7).toLong()
    const val ONE_MONTH = ONE_WEEK * 4

    /**
     * In-apps not flagged as show-once always return false and never touch storage.
     */
    fun isShowOnce(context: Context, inApp: InApp): Boolean{
        return if (inApp.isShowOnce){
            isWasShown(context, inApp)
        }else{
            false
        }
    }

    /**
     * Returns true when the in-app should count as already shown. A matching unexpired record at
     * its limit returns true with storage unchanged. A record below its limit has its count raised
     * and saved, and the method returns false. An expired match is removed and the method returns
     * true. With no matching record, a new record with count 1 is appended and the method returns
     * false. Any exception gives false.
     */
    fun isWasShown(context: Context, inApp: InApp): Boolean{
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            var newValueInAppShowOnce: String? = null
            val inAppShowOnceJsonArray = InAppUtils.convertToJSONArray(PreferenceUtils.getInAppShowOnce(context))
            val newShowOnce = JSONArray()
            // Zero or negative numberOfShows means a limit of 1. For example, with numberOfShows =
            // 3, a stored count of 1 becomes 2 and gives false, while a stored count of 3 gives
            // true.
            val timesShow = if (inApp.properties.numberOfShows > 0) inApp.properties.numberOfShows else 1
            var haveConfig = false
            var showOnce = false

            inAppShowOnceJsonArray?.let {
                if (it.length() > 0){
                    var i = 0
                    while(i < it.length()){
                        var item = it.getString(i++)
                        val showOnceItem = InAppShowOnce(item)

                        if (showOnceItem.inAppId == inApp.inAppId.toString()){
                            haveConfig = true
                            // A matching record with a null count is copied unchanged; haveConfig
                            // is still set, so the method saves and returns false.
                            showOnceItem.timesShowed?.let{ it1 ->
                                var timesShowed = it1.toInt()
                                // A null or unparseable expiredDate throws into the catch below,
                                // which returns false without saving.
                                val finishDate: Date? = sdf.parse(showOnceItem.expiredDate)
                                // An expired entry is dropped from the rewritten array, and showOnce
                                // becomes true.
                                if (Date().after(finishDate)){
                                    item = ""
                                    showOnce = true
                                    true
                                }else{
                                    if (timesShowed < timesShow){
                                        timesShowed++
                                        showOnceItem.timesShowed = timesShowed
                                        item = showOnceItem.toString()
                                        true
                                    }else{
                                        // A non-local return out of isWasShown through the inline
                                        // let; the rewritten array is discarded.
                                        return true
                                    }
                                }

                            }
                        }

                        // An empty string marks the expired record that must be left out of the
                        // rewritten array.
                        if (item != ""){
                            newShowOnce.put(item)
                        }
                    }
                }

                if (haveConfig) {
                    newValueInAppShowOnce = newShowOnce.toString()
                    PreferenceUtils.setInAppShowOnce(context, newValueInAppShowOnce)
                    return showOnce
                }
            }

            // New records start at the in-app's creationDate or now, and expire at its expiredDate
            // or now plus 28 days.
            val startDate: String = inApp.creationDate ?: sdf.format(System.currentTimeMillis())
            val finishDate = inApp.expiredDate ?: sdf.format(System.currentTimeMillis() + ONE_MONTH)
            // Appends to the array as read from storage when one was read; newShowOnce is used
            // only when nothing was read.
            val showOnceJsonArray = inAppShowOnceJsonArray ?: newShowOnce
            showOnceJsonArray.put(JSONObject(InAppShowOnce("${inApp.inAppId}", inApp.schema.code, startDate, finishDate, 1, null).toString()))
            newValueInAppShowOnce = showOnceJsonArray.toString()
            PreferenceUtils.setInAppShowOnce(context, newValueInAppShowOnce)

        }catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Rewrites storage only when at least one record was dropped. A single unparseable date aborts
     * the whole pass without saving anything.
     */
    fun updateInAppExpired(context: Context) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            var newValueInAppShowOnce = ""
            val inAppShowOnceJsonArray = InAppUtils.convertToJSONArray(PreferenceUtils.getInAppShowOnce(context))
            val newShowOnce = JSONArray()
            var itemDeleted = false

            inAppShowOnceJsonArray?.let {
                if (it.length() > 0){
                    var i = 0
                    while(i < it.length()){
                        val item = it.getString(i++)
                        val showOnceItem = InAppShowOnce(item)
                        val finishDate: Date? = sdf.parse(showOnceItem.expiredDate)
                        val now = Date()

                        if (now.after(finishDate)){
                            itemDeleted = true
                        }else{
                            newShowOnce.put(item)
                        }
                    }
                }

                if (itemDeleted){
                    newValueInAppShowOnce = newShowOnce.toString()
                    PreferenceUtils.setInAppShowOnce(context, newValueInAppShowOnce)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
