/*
 * Sends the location, which may be null, as a CUSTOMER / LIST_SAVING_PACKS message and reads the
 * reply by hand. Only the savingPacks array is used, and each object in it becomes a SavingPack
 * through Injector.serializer.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.JsonParser

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.model.SavingPack

class GetSavingPacksMessage(locationId: LocationId?) :
    SocketMessage<LocationId?, List<SavingPack>>(
        messageType = MessageType.CUSTOMER,
        messageSubType = MessageSubType.LIST_SAVING_PACKS,
        data = locationId
    ) {

    override fun parseMessage(message: String): List<SavingPack> {
        Logger.d("JSON_PARSE", message)


        // asJsonObject throws if the reply is not a JSON object, for example a bare array.
        val jsonMessage = JsonParser.parseString(message).asJsonObject

        val result = mutableListOf<SavingPack>()

        // A reply without savingPacks yields an empty list rather than an error.
        if (jsonMessage.has("savingPacks")) {

            val savingPacks = jsonMessage.getAsJsonArray("savingPacks")

            // Elements that are not objects are skipped, so a savingPacks array of [{...}, null,
            // 3] gives a single pack.
            savingPacks.forEach { element ->
                if (element.isJsonObject) {
                    result.add(Injector.serializer.fromJson(element.asJsonObject, SavingPack::class.java))
                }
            }

        }
        return result
    }
}
