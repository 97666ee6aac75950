/*
 * Lists the trackable events, each holding the token that AdjustHelper hands to AdjustEvent.
 */
package es.milevik.carsharing.common.adjust

internal enum class Event(val token: String) {
    Login("LOGIN_EVENT_TOKEN"),
    SignUp("SIGNUP_EVENT_TOKEN")
}
