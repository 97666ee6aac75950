/*
 * Names the request an error came from, keying error-message lookup.
 */
package es.milevik.carsharing.data.network.api.model

enum class ApiCaller {
    LOGIN,
    SIGN_UP,
    REQUEST_CODE,
    RESET_PASSWORD,
    LOCATIONS,
    LEGAL_DOCUMENTS,
    VEHICLES,
    ZONES,
    PRICING_PLAN
}
