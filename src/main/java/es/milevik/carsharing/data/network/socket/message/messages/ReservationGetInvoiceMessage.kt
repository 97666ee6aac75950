/*
 * Sends a TripDetailRequest under RESERVATION with subtype DOWNLOAD_INVOICE_FOR_APP, using the
 * default timeout, and reads the reply as a GetTripInvoiceResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.TripDetailRequest

class ReservationGetInvoiceMessage (data: TripDetailRequest) :
    SocketMessage<TripDetailRequest, GetTripInvoiceResponse>(
        MessageType.RESERVATION,
        MessageSubType.DOWNLOAD_INVOICE_FOR_APP,
        data
    ) {
    /**
     * The reply text is deserialized in one step into GetTripInvoiceResponse by the serializer
     * inherited from SocketMessage.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<GetTripInvoiceResponse>(
            message,
            object : TypeToken<GetTripInvoiceResponse>() {}.type
        )
}
