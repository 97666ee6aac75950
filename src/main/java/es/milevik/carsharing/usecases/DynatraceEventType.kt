/*
 * Event categories whose raw strings name the sent biz events and fill their eventType property.
 */
package es.milevik.carsharing.usecases

enum class DynatraceEventType(val rawValue: String) {
    BLE("BLE"),
    Websocket("Websocket"),
    API("API"),
}
