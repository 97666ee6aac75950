/*
 * Groups four Boolean flags, none nullable and none with a default.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class Platform(val termsOfUseAccepted: Boolean, val termsOfSubscriptionAccepted: Boolean, val privacyPolicyRead: Boolean, val commercialOffers: Boolean)
