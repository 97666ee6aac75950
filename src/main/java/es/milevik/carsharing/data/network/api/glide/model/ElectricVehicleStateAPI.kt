/*
 * Electric vehicle readings: energy level, charging flags and range in kilometres, all nullable.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class ElectricVehicleStateAPI(
        val energyLevel: Double?,
        val inCharge: Boolean?,
        val chargeAdapterPlugged: Boolean?,
        val autonomyInKm: Double?
)
