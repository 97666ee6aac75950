/*
 * Fetches flat rates for a location and model by sending a GetPricingPlanFlatRatesRequest under
 * the FLATRATE type and GET_PRICING_PLAN_FLAT_RATES subtype.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.FlatRate
import java.util.ArrayList

class GetPricingPlanFlatRatesMessage(
    request: GetPricingPlanFlatRatesRequest
) : SocketMessage<GetPricingPlanFlatRatesRequest, ArrayList<FlatRate>>(
    messageType = MessageType.FLATRATE,
    messageSubType = MessageSubType.GET_PRICING_PLAN_FLAT_RATES,
    data = request
) {

    /**
     * The reply is a JSON array. The TypeToken makes Gson produce a java.util.ArrayList of
     * FlatRate, which matches the declared result type.
     */
    override fun parseMessage(message: String) = serializer.fromJson<ArrayList<FlatRate>>(message,object : TypeToken<ArrayList<FlatRate>>() {}.type)

}
