/*
 * Names each API call, so an error body's "caller" field can say which request failed.
 */
package es.milevik.carsharing.data.network.api.hermes.model

enum class ApiCaller {
    LOGIN,
    SIGN_UP,
    REQUEST_CODE,
    RESET_PASSWORD,
    SIGN_UP_FORMS,
    LOCATIONS,
    LEGAL_DOCUMENTS,
    VEHICLES,
    ZONES,
    PRICING_PLAN,
    LANDING_SCREEN_CONFIG,
    MAP_TRIP_PUB,
    GET_BANNER,
    GET_FEES
}
