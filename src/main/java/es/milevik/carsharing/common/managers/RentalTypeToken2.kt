/*
 * Second Gson type capture for Rental, identical to RentalTypeToken.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.model.Rental

private class RentalTypeToken2 : TypeToken<Rental>()
