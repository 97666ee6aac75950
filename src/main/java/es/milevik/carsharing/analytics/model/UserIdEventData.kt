/*
 * Holds only a customer code for an event keyed by user id.
 */
package es.milevik.carsharing.analytics.model

data class UserIdEventData(val customerCode: String)
