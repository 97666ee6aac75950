/*
 * Asks the server over the socket session to reserve a vehicle, in two variants that differ in the
 * message sent and in side effects. Both run on the IO dispatcher and attach the business profile
 * id when that profile is in use. Both wait for the reply as a Rental, return it with the caller's
 * vehicle swapped in, and map any exception to a Result error. Only the plain variant stores
 * Bluetooth data from the reply, and on failure it saves the error description as the last
 * attempted rental timeout.
 */
package es.milevik.carsharing.usecases.map.rental

import com.google.gson.JsonObject

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.messages.ReservationCreateIgnoreExpireMessage
import es.milevik.carsharing.data.network.socket.message.messages.ReservationCreateMessage
import es.milevik.carsharing.data.network.socket.model.ReservationRequest
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.model.Vehicle
import es.milevik.carsharing.usecases.handleError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReservationCreateUseCase(private val sessionManager: SessionManager = Injector.sessionManager) {

    suspend fun reservationCreate(vehicle: Vehicle): Result<Rental> =
        withContext(Dispatchers.IO) {


            try {
                // If the business profile is in use but the customer has no profile object, the
                // safe call gives null and toString turns it into the text "null". Otherwise the
                // request carries no profile id.
                val businessCode = if (Injector.localStorageManager.isUsingBusinessProfile) {
                    Injector.localStorageManager.customer.businessProfile?.id.toString()
                } else null

                val message = ReservationCreateMessage(
                    ReservationRequest(
                        carToken = vehicle.carToken,
                        deviceToken = vehicle.deviceToken,
                        profileId = businessCode
                    )
                )

                val rental = message.sendAndAwait(sessionManager)
                // The comparison with true covers a null list as well as an empty one; only the
                // final entry is kept.
                if (rental.bluetoothData?.isNotEmpty() == true) {
                    Injector.localStorageManager.inversData = rental.bluetoothData!!.last()
                }

                // The vehicle passed in replaces whatever vehicle the reply holds.
                Result.Success(rental.copy(vehicle = vehicle))
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                // The error message may hold a JSON body whose description is kept as the last timeout
                val error = try { Injector.serializer.fromJson(e.message,JsonObject::class.java)} catch (e:Exception) {null}
                // toString gives the element's JSON text, so a string description keeps its
                // quotation marks.
                error?.let { Injector.localStorageManager.lastAttemptedRentalTimeout = error.get("description").toString() }
                Result.Error(handleError(e))
            }
        }

        suspend fun reservationCreateIgnoreExpire(vehicle: Vehicle): Result<Rental> =
            withContext(Dispatchers.IO) {
                try {
                    val businessCode = if (Injector.localStorageManager.isUsingBusinessProfile) {
                        Injector.localStorageManager.customer.businessProfile?.id.toString()
                    } else null

                    val message = ReservationCreateIgnoreExpireMessage(
                        ReservationRequest(
                            carToken = vehicle.carToken,
                            deviceToken = vehicle.deviceToken,
                            profileId = businessCode
                        )
                    )

                    val rental = message.sendAndAwait(sessionManager).copy(vehicle = vehicle)
                    Result.Success(rental)
                } catch (e: Exception) {
                    Logger.e(TAG, e.message ?: "", e)
                    Result.Error(handleError(e))
                }
            }

    companion object {
        private const val TAG = "ReservationCreateUseCase"
    }
}
