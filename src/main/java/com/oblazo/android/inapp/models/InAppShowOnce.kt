/*
 * Records how often an in-app message has been shown and clicked, together with its id, scheme and
 * date strings, and converts that record to and from JSON text. The string constructor parses the
 * text and copies each key that is present, while toJson writes each non-null field under the same
 * key. Because of this, toString output fed back into the string constructor gives the same field
 * values. The counters are stored under numberOfShowed and numberOfClicked rather than under their
 * property names.
 */
package com.oblazo.android.inapp.models

import org.json.JSONObject

/***
 * InAppShowOnce
 * @property inAppId inAppId
 * @property scheme scheme
 * @property createdDate createdDate
 * @property expiredDate expiredDate
 * @property timesShowed timesShowed
 * @property timesClicked timesClicked
 */
class InAppShowOnce {
    companion object {
        /**
         * Keys used both by the string constructor and by toJson.
         */
        const val INAPP_ID = "inAppId"
        const val SCHEME = "scheme"
        const val CREATED_DATE = "createdDate"
        const val EXPIRED_DATE = "expiredDate"
        const val NUMBER_OF_SHOWED = "numberOfShowed"
        const val NUMBER_OF_CLICKED = "numberOfClicked"
    }

    var inAppId: String? = null
    var scheme: String? = null
    var createdDate: String? = null
    var expiredDate: String? = null
    var timesShowed: Int? = null
    var timesClicked: Int? = null

    /**
     * This constructor has no default values, so every argument must be passed, even when it is
     * null.
     */
    constructor(
        inAppId: String?,
        scheme: String?,
        createdDate: String?,
        expiredDate: String?,
        timesShowed: Int?,
        timesClicked: Int?,
    ) {
        this.inAppId = inAppId
        this.scheme = scheme
        this.createdDate = createdDate
        this.expiredDate = expiredDate
        this.timesShowed = timesShowed
        this.timesClicked = timesClicked
    }

    /***
     * InAppShowOnce
     * @param jsonString String JsonString
     */
    constructor(jsonString: String) : this(null, null, null, null, null, null) {
        // JSONObject(jsonString) throws JSONException on text that is not a JSON object, and that
        // exception propagates out of this constructor.
        JSONObject(jsonString).let { json ->
            if (json.has(INAPP_ID)) {
                inAppId = json.getString(InAppShowOnce.INAPP_ID)
            }
            if (json.has(SCHEME)){
                scheme = json.getString(InAppShowOnce.SCHEME)
            }
            if (json.has(CREATED_DATE)){
                createdDate = json.getString(InAppShowOnce.CREATED_DATE)
            }
            if (json.has(EXPIRED_DATE)){
                expiredDate = json.getString(InAppShowOnce.EXPIRED_DATE)
            }
            if (json.has(NUMBER_OF_SHOWED)){
                // getInt throws JSONException when the value cannot be read as an int.
                timesShowed = json.getInt(InAppShowOnce.NUMBER_OF_SHOWED)
            }
            if (json.has(NUMBER_OF_CLICKED)){
                timesClicked = json.getInt(InAppShowOnce.NUMBER_OF_CLICKED)
            }
        }
    }

    /***
     * toJson
     * @return JSONObject
     */
    fun toJson():JSONObject{
        return JSONObject().apply {
            inAppId?.let{ put(INAPP_ID, it)}
            scheme?.let{ put(SCHEME, it)}
            createdDate?.let{ put(CREATED_DATE, it)}
            expiredDate?.let{ put(EXPIRED_DATE, it)}
            // The counters are put in as Int, so getInt reads them back unchanged.
            timesShowed?.let{ put(NUMBER_OF_SHOWED, it)}
            timesClicked?.let{ put(NUMBER_OF_CLICKED, it)}
        }
    }

    /***
     * toString
     * @return String
     */
    override fun toString(): String {
        // A new JSONObject is built on each call, so the text always matches the current field
        // values.
        return toJson().toString()
    }
}
