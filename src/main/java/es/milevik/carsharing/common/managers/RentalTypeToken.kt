/*
 * Captures the Rental type so Gson can deserialize JSON into it.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.model.Rental

private class RentalTypeToken : TypeToken<Rental>()
