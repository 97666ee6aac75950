/*
 * Asks the billing service, with no payload, for the business profile awaiting approval. The reply
 * is parsed by hand into a CreateBusinessProfileResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.model.CreateBusinessProfileResponse

class GetBusinessProfileToApproveMessage :
    SocketMessage<Any, Any>(
        messageType = MessageType.BILLING,
        messageSubType = MessageSubType.GET_PROFILE_TO_APPROVE,
        data = null,
    ) {

    override fun parseMessage(message: String): CreateBusinessProfileResponse {
        val json = JsonParser.parseString(message).asJsonObject

        // The "company" field holds a string that itself encodes a BusinessProfile, so it is read
        // as text and decoded a second time. If the key is missing, company is null.
        val companyProfile = json.get("company")?.let {
            val companyResponse = it.asString
            serializer.fromJson<BusinessProfile>(companyResponse, object : TypeToken<BusinessProfile>() {}.type)
        }
        // nifCompany and docUrlImage are read without null checks, so a reply missing either key
        // makes this throw instead of returning.
        val businessProfileResponse = CreateBusinessProfileResponse(
            nifCompany = json.get("nifCompany").asString,
            company = companyProfile,
            documentImageUrl = json.get("docUrlImage").asString
        )
        return businessProfileResponse
    }
}
