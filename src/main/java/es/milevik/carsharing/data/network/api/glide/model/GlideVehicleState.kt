package es.milevik.carsharing.data.network.api.glide.model

/**
 * Respuesta GSON con el estado del vehiculo
 */
data class GlideVehicleState(
    val vehiclePosition: VehicleStateCoordinatesAPI?,

    val energyLevel: Double?,

    val mileage: Double?,

    val automotiveBatteryLevel: Double?,

    val ignition: Boolean?,

    val vehicleDoorsState: LockStateAPI?,

    val vehicleImmobilizerState: ImmobilizerStateAPI?,

    val vehiclePhysicalKeyState: PhysicalKeyStateAPI?,

    val centralLockLastCommand: LockStateAPI?,

    val electricVehicleState: ElectricVehicleStateAPI?,

    val cardsPresence: CardsPresenceAPI?
)
