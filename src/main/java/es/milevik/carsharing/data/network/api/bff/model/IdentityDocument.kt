package es.milevik.carsharing.data.network.api.bff.model

/**
 * The user's identity document; the dates are text as the server sends them.
 */
data class IdentityDocument(val number: String?, val emissionDate: String?, val expirationDate: String?)
