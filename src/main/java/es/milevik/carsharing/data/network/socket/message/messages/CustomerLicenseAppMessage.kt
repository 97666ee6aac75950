/*
 * Builds a socket request of type CUSTOMER and subtype LICENSE_APP that carries a location id. It
 * turns the JSON reply into the app's list of legal documents, using the serializer inherited from
 * SocketMessage.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LegalDocumentsResponse
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.data.network.socket.model.toLegalDocuments
import es.milevik.carsharing.model.LegalDocument

class CustomerLicenseAppMessage : SocketMessage<LocationId, List<LegalDocument>> {

    constructor(locationId: LocationId) : super(MessageType.CUSTOMER, MessageSubType.LICENSE_APP, locationId) {
    }

    override fun parseMessage(message: String): List<LegalDocument> {
        // The anonymous TypeToken subclass hands Gson the reflected response type to decode into.
        val type = object : TypeToken<LegalDocumentsResponse>() {}.type
        val data: LegalDocumentsResponse = serializer.fromJson(message, type)
        // Only the legalDocuments field of the reply reaches callers, mapped to model objects by
        // toLegalDocuments.
        return data.legalDocuments.toLegalDocuments()
    }
}
