/*
 * Sends a rental's pending incidents to the server as one report over the socket session, then
 * tells observers on the main thread whether it worked. addReport runs on the IO dispatcher,
 * builds the report through createIncidentReport and waits for the send to finish. It then turns
 * the outcome into a Result. Observers get the reservation code, car token and zone list either
 * way, and failures are also logged.
 */
package es.milevik.carsharing.usecases.damages

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.message.messages.AddIncidentReportMessage
import es.milevik.carsharing.data.network.socket.model.IncidentReport
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.model.Damage
import es.milevik.carsharing.model.IncidentType
import es.milevik.carsharing.model.IncidentZone
import es.milevik.carsharing.model.Rental
import es.milevik.carsharing.usecases.handleError

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncidentAddReportUseCase(
    private val sessionManager: SessionManager = Injector.sessionManager,
    private val observers: Set<Observer> = emptySet(),
) {
    /**
     * Returns Success(true) only when sendAndAwait returns without throwing. Any Exception thrown
     * while building or sending the report becomes Result.Error through handleError.
     */
    suspend fun addReport(
        rental: Rental,
        pendingIncidents: Map<IncidentZone, List<IncidentType>>,
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            AddIncidentReportMessage(
                incidentReport = createIncidentReport(rental, pendingIncidents),
            ).sendAndAwait(sessionManager)
            // Observer callbacks run on the Main dispatcher, while the network call stays on IO.
            withContext(Dispatchers.Main) {
                observers.forEach { observer ->
                    observer.onAddIncidentReportSucceeded(
                        reservationCode = rental.reservation.code,
                        carToken = rental.reservation.carToken,
                        incidentZones = pendingIncidents.map { it.key },
                    )
                }
            }
            Result.Success(true)
        } catch (e: Exception) {
            Logger.e(TAG, e.message.orEmpty(), e)
            // Each observer gets exactly one callback per addReport call: the success one or this
            // failure one.
            withContext(Dispatchers.Main) {
                observers.forEach { observer ->
                    observer.onAddIncidentReportFailed(
                        reservationCode = rental.reservation.code,
                        carToken = rental.reservation.carToken,
                        incidentZones = pendingIncidents.map { it.key },
                        errorMessage = e.message.orEmpty(),
                    )
                }
            }
            Result.Error(e.handleError())
        }
    }

    private fun createIncidentReport(
        rental: Rental,
        pendingIncidents: Map<IncidentZone, List<IncidentType>>,
    ): IncidentReport {
        // Flattens the map into one Damage per incident type, each carrying its zone's row and
        // column. For example, a zone with two types yields two Damages with the same position. A
        // zone with an empty list adds no Damage but is still reported to observers.
        val damages = buildList {
            pendingIncidents.forEach {
                it.value.forEach { incident ->
                    add(Damage(incident.value.uppercase(Locale.getDefault()), it.key.row, it.key.column))
                }
            }
        }
        return IncidentReport(
            carToken = rental.reservation.carToken,
            deviceToken = rental.reservation.deviceToken,
            reservationCode = rental.reservation.code,
            damages = damages,
        )
    }

    /**
     * Both callbacks receive the zones taken from the keys of the pending-incidents map.
     */
    interface Observer {
        fun onAddIncidentReportSucceeded(
            reservationCode: String,
            carToken: String,
            incidentZones: List<IncidentZone>,
        )

        fun onAddIncidentReportFailed(
            reservationCode: String,
            carToken: String,
            incidentZones: List<IncidentZone>,
            errorMessage: String,
        )
    }

    companion object {
        private const val TAG = "GetIncidentTypesUseCase"
    }
}
