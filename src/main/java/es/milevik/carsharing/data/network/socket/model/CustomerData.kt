/*
 * Gson customer details with snake_case keys; the constructor requires only full name and email,
 * while IP, device UUID, OS and card id default to empty strings.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class CustomerData(
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("customer_ip")
    val customerIp: String = "",
    @SerializedName("device_uuid")
    val deviceUuid: String = "",
    @SerializedName("os")
    val os: String = "",
    @SerializedName("card_id")
    val cardId: String = ""
)
