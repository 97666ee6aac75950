/*
 * Applies one availability message to the shared vehicles map, keyed by license plate, and tells
 * observers what changed. Messages for vehicles outside the current market are only logged and
 * ignored. The status first picks an intended action, which is then reconciled with whether the
 * plate is already stored: removing an absent plate is dropped, and adding a stored plate becomes
 * an update. Added and updated vehicles reach observers only when MapManager's filter accepts
 * them, while every real removal is notified.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.managers.VehicleManager.UpdateVehicleAction
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.AvailabilityStatus
import es.milevik.carsharing.data.network.socket.model.VehicleAvailability

internal suspend fun VehicleManager.applyVehicleAvailability(vehicleAvailability: VehicleAvailability) {
    // With no current market the comparison is against null, so the message goes on only if the
    // vehicle's location id is also null.
    if (vehicleAvailability.vehicle.locationId != getCurrentMarket()?.id) {
        Logger.d("VehicleManager", "Vehicle updated in other market ${vehicleAvailability.vehicle.licensePlate}-${vehicleAvailability.status}")
        return
    }
    with(vehicleAvailability) {
        val containsVehicle = vehicles.containsKey(vehicle.licensePlate)

        // Any status other than AVAILABLE or UNAVAILABLE falls through to ADD, and an AVAILABLE
        // vehicle that fails isValid is removed instead.
        var updateAction = when (status) {
            AvailabilityStatus.UNAVAILABLE -> UpdateVehicleAction.REMOVE
            AvailabilityStatus.AVAILABLE -> if (vehicle.isValid()) UpdateVehicleAction.ADD else UpdateVehicleAction.REMOVE
            else -> UpdateVehicleAction.ADD
        }

        if (!containsVehicle && updateAction == UpdateVehicleAction.REMOVE) {
            Logger.d("VehicleManager", "processVehicleAvailabilityUpdate: vehicle ${vehicle.licensePlate} removed but not in the list.")
            return
        }
        // Example: an AVAILABLE, valid vehicle whose plate is already stored starts as ADD and is
        // rewritten here to UPDATE.
        if (containsVehicle && updateAction == UpdateVehicleAction.ADD) {
            Logger.d("VehicleManager", "processVehicleAvailabilityUpdate: vehicle ${vehicle.licensePlate} already added to the list -> UPDATE.")
            updateAction = UpdateVehicleAction.UPDATE
        }

        when (updateAction) {
            UpdateVehicleAction.ADD -> {
                vehicles[vehicle.licensePlate] = vehicle
                Logger.d("VehicleManager", "processVehicleAvailabilityUpdate: vehicle ${vehicle.licensePlate} -> ADDED.")
                if (MapManager.passesFilter(vehicle)) {
                    notifyObserverAvailability(vehicle)
                }
            }

            UpdateVehicleAction.REMOVE -> {
                vehicles.remove(vehicle.licensePlate)
                // No filter check here, so observers may be told of removing a vehicle they were
                // never shown.
                notifyObserverUnavailability(vehicle)
                Logger.d("VehicleManager", "processVehicleAvailabilityUpdate: vehicle ${vehicle.licensePlate} -> REMOVED.")
            }

            UpdateVehicleAction.UPDATE -> {
                vehicles[vehicle.licensePlate] = vehicle
                Logger.d("VehicleManager", "processVehicleAvailabilityUpdate: vehicle ${vehicle.licensePlate} -> UPDATED.")
                if (MapManager.passesFilter(vehicle)) {
                    notifyObserverVehicleUpdated(vehicle)
                }
            }
        }
    }
}
