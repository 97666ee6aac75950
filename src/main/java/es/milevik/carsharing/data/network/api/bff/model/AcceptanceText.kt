/*
 * Pairs an acceptance text with its language; either may be null.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class AcceptanceText(val lang: String?, val text: String?)
