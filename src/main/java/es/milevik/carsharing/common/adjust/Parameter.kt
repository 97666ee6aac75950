/*
 * Key-value pairs attached to tracked Adjust events; SessionKey sends the user id under
 * "session_key".
 */
package es.milevik.carsharing.common.adjust

/**
 * A callback parameter added to a tracked AdjustEvent as key and value.
 */
internal sealed class Parameter(val key: String, val value: String) {
    class SessionKey(userId: String) : Parameter("session_key", userId)
}
