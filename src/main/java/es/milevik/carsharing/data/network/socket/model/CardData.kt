/*
 * Gson model of a payment card: expiry month and year, last four digits, card type and token, all
 * as strings, plus threeDS, serialized as "3ds", which defaults to true when the constructor omits
 * it.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class CardData(
    @SerializedName("month_expire")
    val monthExpire: String,
    @SerializedName("year_expire")
    val yearExpire: String,
    @SerializedName("last_four_digits")
    val lastFourDigits: String,
    @SerializedName("credit_card_type")
    val creditCardType: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("3ds")
    val threeDS: Boolean = true
)
