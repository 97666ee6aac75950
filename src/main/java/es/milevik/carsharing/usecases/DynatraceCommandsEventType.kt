package es.milevik.carsharing.usecases

/**
 * Enum que controla los nombres de los custom metrics
 */
enum class DynatraceCommandsEventType {
    /**
     * Each value must match one branch in both metric name lists in reportCommand.
     */
    BLE_LOCK,
    BLE_UNLOCK,
    API_LOCK,
    API_UNLOCK,
}
