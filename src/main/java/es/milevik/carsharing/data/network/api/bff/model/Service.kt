/*
 * Holds the same four Boolean flags as Platform, but as mutable var properties.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class Service (
    var termsOfUseAccepted: Boolean,
    var termsOfSubscriptionAccepted: Boolean,
    var privacyPolicyRead: Boolean,
    var commercialOffers: Boolean
)
