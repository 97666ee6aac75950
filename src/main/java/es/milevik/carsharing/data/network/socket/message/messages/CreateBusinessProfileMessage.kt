/*
 * Sends a CreateBusinessProfileRequest under BILLING / CREATE_PROFILE_TO_APPROVE. It builds the
 * CreateBusinessProfileResponse by hand from the fields of the reply's JSON object, rather than
 * mapping the whole reply in one step.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.model.CreateBusinessProfileRequest
import es.milevik.carsharing.model.CreateBusinessProfileResponse

class CreateBusinessProfileMessage(message: CreateBusinessProfileRequest) : SocketMessage<CreateBusinessProfileRequest, CreateBusinessProfileResponse>(
    MessageType.BILLING,
    MessageSubType.CREATE_PROFILE_TO_APPROVE,
    message
) {
    override fun parseMessage(message: String): CreateBusinessProfileResponse {
        val jo = JsonParser.parseString(message).asJsonObject
        // The company value is a string that holds JSON, so it is read as text and parsed again
        // into a BusinessProfile. When the key is absent, the profile is null.
        val profile = if (jo.has("company")) {
            serializer.fromJson<BusinessProfile>(
                jo.get("company").asString,
                object : TypeToken<BusinessProfile>() {}.type
            )
        } else {
            null
        }
        // nifCompany and docUrlImage are required, because a missing key makes get return null and
        // the asString call then throws.
        return CreateBusinessProfileResponse(jo.get("nifCompany").asString, profile, jo.get("docUrlImage").asString)
    }
}
