/*
 * Tracks how often each in-app message was clicked, in a preference JSON array separate from the
 * show-once one but using the same InAppShowOnce record type. addInAppNewClick raises the stored
 * click count. isShouldBeShown compares that count with the in-app's numberOfClicks and creates a
 * record the first time an in-app is seen.
 */
package com.oblazo.android.inapp.Utils

import android.content.Context
import com.oblazo.android.commons.utils.PreferenceUtils
import com.oblazo.android.inapp.models.InApp
import com.oblazo.android.inapp.models.InAppShowOnce
import org.json.JSONArray
import org.json.JSONObject

object InAppTimesClickedUtils {

    /**
     * Raises the count on every record whose id matches. Records with a null count are kept as
     * they are. Nothing is created for an in-app with no record, and storage is written only when
     * a match exists. There is no catch here, so exceptions while reading records reach the
     * caller.
     */
    fun addInAppNewClick(context: Context, inApp: InApp) {
        var newValueInAppTimesClicked: String?
        val inAppShowOnceJsonArray = InAppUtils.convertToJSONArray(PreferenceUtils.getInAppTimesClicked(context))
        val newShowOnce = JSONArray()
        var removedNewItem = false

        inAppShowOnceJsonArray?.let {
            if (it.length() > 0){
                var i = 0
                while(i < it.length()){
                    var item = it.getString(i++)
                    val showOnceItem = InAppShowOnce(item)

                    if (showOnceItem.inAppId == inApp.inAppId.toString()){
                        removedNewItem = true
                        showOnceItem.timesClicked?.let { timesClicked ->
                            showOnceItem.timesClicked = timesClicked.toInt() + 1
                            item = showOnceItem.toString()
                        }
                    }
                    if (item != ""){
                        newShowOnce.put(item)
                    }
                }
            }

            if (removedNewItem){
                newValueInAppTimesClicked = newShowOnce.toString()
                PreferenceUtils.setInAppTimesClicked(context, newValueInAppTimesClicked)
            }
        }
    }

    /**
     * A matching record whose count is at or below the limit returns true at once, with no write.
     * A count above the limit rewrites the array and returns false. An unknown in-app gets a new
     * record and returns true, and any exception also gives true.
     */
    fun isShouldBeShown(context: Context, inApp: InApp): Boolean {
        try {
            var newValueInAppTimesClicked: String? = null
            var inAppShowOnceJsonArray = InAppUtils.convertToJSONArray(PreferenceUtils.getInAppTimesClicked(context))
            val newShowOnce = JSONArray()
            // Zero or negative numberOfClicks gives a limit of 0. For example, with numberOfClicks
            // = 2, stored counts of 2 give true and 3 gives false; with a limit of 0, only a count
            // of 0 or less gives true.
            val timesClicked = if (inApp.properties.numberOfClicks > 0) inApp.properties.numberOfClicks else 0
            var haveConfig = false

            inAppShowOnceJsonArray?.let {
                if (it.length() > 0){
                    var i = 0
                    while(i < it.length()){
                        var item = it.getString(i++)
                        val showOnceItem = InAppShowOnce(item)

                        if (showOnceItem.inAppId == inApp.inAppId.toString()){
                            haveConfig = true
                            // A matching record with a null count is kept, and the method falls
                            // through to the save-and-return-false branch.
                            showOnceItem.timesClicked?.let { clicked ->
                                if (clicked.toInt() <= timesClicked){
                                    return true
                                }else{
                                    item = showOnceItem.toString()
                                }
                            }
                        }
                        if (item != ""){
                            newShowOnce.put(item)
                        }
                    }
                }

                if (haveConfig) {
                    newValueInAppTimesClicked = newShowOnce.toString()
                    PreferenceUtils.setInAppTimesClicked(context, newValueInAppTimesClicked)
                    return false
                }
            }
            // Appends to the array read from storage when present, otherwise to the empty new
            // array. The new record has null dates and zero numeric fields.
            inAppShowOnceJsonArray = inAppShowOnceJsonArray?:newShowOnce
            inAppShowOnceJsonArray.put(JSONObject(InAppShowOnce("${inApp.inAppId}", inApp.schema.code,
                null, null, 0, 0).toString()))
            newValueInAppTimesClicked = inAppShowOnceJsonArray.toString()
            PreferenceUtils.setInAppTimesClicked(context, newValueInAppTimesClicked)

        }catch (e: Exception){
            e.printStackTrace()
        }
        return true
    }
}
