/*
 * Sends the whole vehicle list to the observer's list-updated callback when an observer is set.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.model.CarouselItem

internal fun notifyObserverVehicleListUpdated(vehicles: List<CarouselItem>) {
    VehicleManager.observer?.onVehicleListUpdated(vehicles)
}
