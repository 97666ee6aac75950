/*
 * Tells each non-null observer that the provider name was not found.
 */
package es.milevik.carsharing.common.managers

internal suspend fun notifyProviderNotFoundAction() {
    RentalManager.observers
        .forEach { observer ->
            observer?.onProviderNameNotFound()
        }
}
