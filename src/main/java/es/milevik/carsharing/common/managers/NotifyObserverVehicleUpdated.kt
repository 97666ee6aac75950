/*
 * Sends one updated vehicle to the observer's update callback when an observer is set.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.CarouselItem

internal fun notifyObserverVehicleUpdated(vehicle: CarouselItem) {
    VehicleManager.observer?.onVehicleUpdated(vehicle)
}
