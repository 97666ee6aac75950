/*
 * Captures the ReservationCloseResponse type so Gson can deserialize JSON into it.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.model.ReservationCloseResponse

private class ReservationCloseResponseTypeToken : TypeToken<ReservationCloseResponse>()
