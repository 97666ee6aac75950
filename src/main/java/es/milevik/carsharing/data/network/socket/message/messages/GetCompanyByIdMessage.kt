/*
 * Looks up a company by sending the given GetCompanyById under the BILLING type and
 * GET_COMPANY_BY_ID subtype. It reads the reply text as a BusinessProfile, the same type that
 * GetBusinessProfileToApproveMessage decodes from its nested "company" field.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.BusinessProfile
import es.milevik.carsharing.usecases.profile.GetCompanyById

class GetCompanyByIdMessage(
    id: GetCompanyById
) : SocketMessage<GetCompanyById, BusinessProfile>(
    messageType = MessageType.BILLING,
    messageSubType = MessageSubType.GET_COMPANY_BY_ID,
    data = id
){
    override fun parseMessage(message: String) = serializer.fromJson<BusinessProfile>(message, object : TypeToken<BusinessProfile>() {}.type)
}
