/*
 * Turns a value that holds JSON either as an object or as its text into a JSONObject.
 */
package com.oblazo.android.inapp.Utils

import org.json.JSONObject

/**
 * Helpers for the in-app models
 */
object InAppModelUtils {

    /**
     * A value that is a JSON object or its text form, as a JSONObject
     */
    fun convertToJsonObject(o: Any): JSONObject {
        // Text that is not a JSON object makes the JSONObject constructor throw JSONException.
        return if (o is JSONObject) o else JSONObject(o.toString())
    }
}
