/*
 * Removes a payment method from a business profile via PAYMENT/DELETE_PROFILE_PAYMENT_METHOD and
 * decodes the reply into MyMethodPayments. parseMessage first rewrites the raw text so that
 * objects sent as quoted strings become plain nested JSON, then decodes it with an explicit Gson
 * type.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.DeleteProfilePaymentMethod
import es.milevik.carsharing.model.MyMethodPayments

class BusinessProfileDeletePaymentMessage(deleteMethodPayment: DeleteProfilePaymentMethod) :
    SocketMessage<DeleteProfilePaymentMethod, MyMethodPayments>(
        messageType = MessageType.PAYMENT,
        messageSubType = MessageSubType.DELETE_PROFILE_PAYMENT_METHOD,
        data = deleteMethodPayment
    ) {
    override fun parseMessage(message: String): MyMethodPayments {
        // TypeToken captures MyMethodPayments as a reflective Type, which is passed together with
        // the rewritten text to the serializer.
        val responseType = object : TypeToken<MyMethodPayments>() {}.type
        // The response embeds JSON objects as escaped strings; unwrap them before parsing
        val changed = message.replace("\"{\\\"p", "{\\\"p")
            .replace("}\"", "}")
            .replace("\\", "")
            .replace("\":\"{", "\":{")
        // Example: {"a":"{\"p\":1}"} becomes {"a":{\"p\":1}"} after the first replace,
        // {"a":{\"p\":1}} after the second, and {"a":{"p":1}} once every backslash in the payload
        // is removed. The last replace handles embedded objects whose first key does not start
        // with p, whose closing quote the second step already dropped.
        return serializer.fromJson<MyMethodPayments>(changed, responseType)
    }
}
