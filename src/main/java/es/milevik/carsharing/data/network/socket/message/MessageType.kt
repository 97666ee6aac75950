/*
 * Lists the categories that a socket request can name in its type field, with UNKNOWN among them.
 */
package es.milevik.carsharing.data.network.socket.message

enum class MessageType {
    UNKNOWN,
    APP, CARCLUB, DASHBOARD,
    LOCATION, ASSET,
    RESERVATION, INCIDENT, CUSTOMER,
    BRAINTREE, PAYMENT, BILLING,
    GCLOUD, BANNER, PROMOTION, FLATRATE, SAVINGPACK, ZONES, PARK, HELP, OPEN,
    PUBLICITY_BANNER, SALESFORCE, CHECK, OTA
}
