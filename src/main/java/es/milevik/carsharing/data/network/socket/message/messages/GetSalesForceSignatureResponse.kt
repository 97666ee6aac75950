/*
 * Every field defaults to the text "null", so Kotlin gives the class a no-arg constructor and any
 * key missing from the reply keeps that text instead of a Java null.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetSalesForceSignatureResponse(
    @SerializedName("signature")
    val signature: String = "null",
    @SerializedName("salesCode")
    val salesCode: String = "null",
    @SerializedName("deviceToken")
    val deviceToken: String = "null"
)
