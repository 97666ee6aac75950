/*
 * Captures VehicleAvailabilityResponse as a Gson TypeToken so its type is kept for JSON parsing.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.model.VehicleAvailabilityResponse

class VehicleAvailabilityResponseTypeToken : TypeToken<VehicleAvailabilityResponse>()
