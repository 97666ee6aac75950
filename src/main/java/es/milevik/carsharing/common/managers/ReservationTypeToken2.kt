/*
 * Second Gson type capture for Reservation, identical to ReservationTypeToken.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.model.Reservation

private class ReservationTypeToken2 : TypeToken<Reservation>()
