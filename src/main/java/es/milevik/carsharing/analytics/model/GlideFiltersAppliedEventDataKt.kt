/*
 * Converts the wrapped map filters into an Android Bundle of strings. Each of the five keys is
 * added only when its isDefault flag is false, so a filter left at its default produces no key;
 * values are stored as their toString text.
 */
@file:JvmName("GlideFiltersAppliedEventDataKt")

package es.milevik.carsharing.analytics.model

import android.os.Bundle

fun GlideFiltersAppliedEventData.asBundle(): Bundle {
    return Bundle().apply {
        val filters = this@asBundle.glideMapFilters
        if (!filters.isDefaultSeats) {
            putString("seats", filters.seats.toString())
        }
        if (!filters.isDefaultTypeOfRent) {
            putString("typeOfRent", filters.isConnected.toString())
        }
        if (!filters.isDefaultVehicleTypes) {
            putString("vehicleTypes", filters.vehicleTypes.toString())
        }
        if (!filters.isDefaultFuelTypes) {
            putString("fuelTypes", filters.fuelTypes.toString())
        }
        if (!filters.isDefaultTransmission) {
            putString("transmission", filters.transmission.toString())
        }
    }
}
