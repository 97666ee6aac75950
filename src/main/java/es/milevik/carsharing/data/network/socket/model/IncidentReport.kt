/*
 * Gson-mapped incident report that ties a car token, a device token and a reservation code to a
 * list of Damage entries, all declared non-nullable.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName
import es.milevik.carsharing.model.Damage

data class IncidentReport(
    @SerializedName("carToken")
    val carToken: String,
    @SerializedName("deviceToken")
    val deviceToken: String,
    @SerializedName("reservationCode")
    val reservationCode:String,
    @SerializedName("damages")
    val damages:List<Damage>
)
