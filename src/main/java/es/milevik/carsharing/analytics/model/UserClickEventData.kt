/*
 * Describes a user click for analytics in two forms: JSON names for Gson given by SerializedName,
 * and an Android Bundle built by asBundle. The secondary constructor takes the button,
 * description, name and event type from a UserClickEvent, so callers pass only the session, user,
 * location, timing and argument values. Both constructors need every field, and none of the fields
 * may be null.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.analytics.enum_.UserClickEvent

/**
 * The primary constructor sets all fifteen fields directly; each JSON name matches its Bundle key
 * except messageId.
 */
class UserClickEventData(
    @SerializedName("msg_id")
    val messageId: Long,
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("button_clicked")
    val buttonClicked: String,
    @SerializedName("user_location_lat")
    val userLocationLat: String,
    @SerializedName("user_location_lng")
    val userLocationLng: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("subcategory")
    val subcategory: String,
    @SerializedName("market")
    val market: String,
    @SerializedName("event_timestamp")
    val eventTimestamp: Long,
    @SerializedName("event_type")
    val eventType: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("remote_ip")
    val remoteIp: String,
    @SerializedName("action_args")
    val actionArgs: String
) {
    /**
     * Copies all fifteen fields into a new Bundle under snake_case keys; messageId and
     * eventTimestamp go in as longs, the other thirteen as strings.
     */
    fun asBundle(): Bundle =
        Bundle().apply {
            // The Bundle key is message_id, while the JSON name is msg_id.
            putLong("message_id", messageId)
            putString("session_id", sessionId)
            putString("user_id", userId)
            putString("button_clicked", buttonClicked)
            putString("user_location_lat", userLocationLat)
            putString("user_location_lng", userLocationLng)
            putString("description", description)
            putString("name", name)
            putString("subcategory", subcategory)
            putString("market", market)
            putLong("event_timestamp", eventTimestamp)
            putString("event_type", eventType)
            putString("location", location)
            putString("remote_ip", remoteIp)
            putString("action_args", actionArgs)
        }

    /**
     * The event supplies four values, buttonClicked, description, eventType and name from
     * nameField; the other eleven arguments pass straight through to the primary constructor.
     */
    constructor(
        event: UserClickEvent,
        messageId: Long,
        sessionId: String,
        userId: String,
        userLocationLat: String,
        userLocationLng: String,
        subcategory: String,
        market: String,
        eventTimestamp: Long,
        location: String,
        remoteIp: String,
        actionArgs: String
    ) : this(
        messageId = messageId,
        sessionId = sessionId,
        userId = userId,
        buttonClicked = event.buttonClicked,
        userLocationLat = userLocationLat,
        userLocationLng = userLocationLng,
        description = event.description,
        name = event.nameField,
        subcategory = subcategory,
        market = market,
        eventTimestamp = eventTimestamp,
        eventType = event.eventType,
        location = location,
        remoteIp = remoteIp,
        actionArgs = actionArgs
    )
}
