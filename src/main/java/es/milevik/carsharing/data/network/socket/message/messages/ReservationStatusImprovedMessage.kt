/*
 * Asks for an improved advanced reservation status for a LocationId under
 * RESERVATION/IMPROVED_ADVANCED_STATUS, with a 15000 ms timeout. The reply is decoded into one of
 * two ReservationStatusResponse subtypes.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.ReservationStatusResponse
import java.util.concurrent.TimeUnit

class ReservationStatusImprovedMessage(locationId: LocationId) : SocketMessage<LocationId, ReservationStatusResponse>(
    MessageType.RESERVATION,
    MessageSubType.IMPROVED_ADVANCED_STATUS,
    data = locationId,
    timeout = TimeUnit.SECONDS.toMillis(15)
) {
    // A response carrying "listCars" lists assets; any other one describes a rental
    override fun parseMessage(message: String): ReservationStatusResponse = if (JsonParser.parseString(message).asJsonObject.has("listCars")) {
        // The JSON is parsed twice: once by JsonParser only to test for the key, then fully here.
        // A reply that is not a JSON object makes asJsonObject throw before either branch is
        // reached.
        serializer.fromJson(message, object : TypeToken<ReservationStatusResponse.AssetResponse>() {}.type)
    } else {
        serializer.fromJson(message, object : TypeToken<ReservationStatusResponse.RentalResponse>() {}.type)
    }
}
