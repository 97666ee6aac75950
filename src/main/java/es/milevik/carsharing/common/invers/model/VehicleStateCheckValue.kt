/*
 * Three-state result of a vehicle check; UNKNOWN when data is missing.
 */
package es.milevik.carsharing.common.invers.model

enum class VehicleStateCheckValue {
    UNKNOWN, OK, NOT_OK
}
