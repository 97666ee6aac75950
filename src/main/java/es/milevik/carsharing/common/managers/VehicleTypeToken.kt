/*
 * Captures Vehicle as a Gson TypeToken for parsing vehicles from JSON.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.model.Vehicle

class VehicleTypeToken : TypeToken<Vehicle>()
