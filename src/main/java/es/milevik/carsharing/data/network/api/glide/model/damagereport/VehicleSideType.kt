/*
 * Sides a damage-report photo can show; parcels store each constant's name.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

enum class VehicleSideType {
    FRONT_LEFT,
    FRONT_RIGHT,
    BACK_RIGHT,
    BACK_LEFT,
    TRUNK,
    OTHER
}
