/*
 * Converts a damage-report event into a Bundle tagged with the incident/add-report car-flow id.
 */
package es.milevik.carsharing.analytics.model

import android.os.Bundle
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType

fun AddDamagesReportCarFlowEventData.asBundle(): Bundle {
    val eventType = MessageType.INCIDENT
    val subType = MessageSubType.ADD_REPORT
    val bundle = Bundle()
    bundle.putString("carflow",
        "${eventType}/${subType}")
    // An empty customer code is stored as the text "null".
    bundle.putString("user_id",
        if (this.customerCode.isNotEmpty()) this.customerCode else "null")
    bundle.putString("reservation_code",
        this.reservationCode)
    bundle.putString("car_token", this.carToken)
    bundle.putString("damages_list", this.damagesList)
    // The "error" key is added only when error is set, so it is absent otherwise.
    this.error?.let { bundle.putString("error", it) }
    return bundle
}
