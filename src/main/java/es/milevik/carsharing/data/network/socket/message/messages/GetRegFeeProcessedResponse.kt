/*
 * Gson fills these fields from the JSON keys named in @SerializedName. referrerBonusProcessed
 * arrives as a string while feeProcessed is a boolean, and feeValue and minCost are whole numbers.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.annotations.SerializedName

data class GetRegFeeProcessedResponse(
    @SerializedName("referrerBonusProcessed")
    val referrerBonusProcessed: String,
    @SerializedName("feeProcessed")
    val feeProcessed: Boolean,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("customerCode")
    val customerCode: String,
    @SerializedName("feeValue")
    val feeValue: Long,
    @SerializedName("minCost")
    val minCost: Long,
    @SerializedName("createDate")
    val createDate: String
)
