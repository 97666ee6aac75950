/*
 * Sends the given BucketDocumentsInput under the GCLOUD type and MIGRATE_FROM_BUCKET subtype, and
 * reads the reply text as a BucketDocumentResponse. The constructor only forwards its argument to
 * the SocketMessage base, which keeps the type, subtype and payload. parseMessage is the only
 * override.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BucketDocumentResponse
import es.milevik.carsharing.data.network.socket.model.BucketDocumentsInput

class GetBucketDocumentUrlMessage(params: BucketDocumentsInput):
    SocketMessage<BucketDocumentsInput, BucketDocumentResponse>(
        messageType = MessageType.GCLOUD,
        messageSubType = MessageSubType.MIGRATE_FROM_BUCKET,
        data = params
    ) {
    override fun parseMessage(message: String) = serializer.fromJson<BucketDocumentResponse>(message, object : TypeToken<BucketDocumentResponse>() {}.type)
}
