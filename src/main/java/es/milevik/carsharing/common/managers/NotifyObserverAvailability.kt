/*
 * Hands a vehicle to the observer's availability callback, if an observer is set.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.CarouselItem

internal fun notifyObserverAvailability(vehicle: CarouselItem) {
    VehicleManager.observer?.onVehicleAvailable(vehicle)
}
