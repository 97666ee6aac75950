/*
 * Captures the Reservation type so Gson can deserialize JSON into it.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.model.Reservation

private class ReservationTypeToken : TypeToken<Reservation>()
