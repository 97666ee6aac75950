/*
 * Holds one SMS code string, with no @SerializedName on its field.
 */
package es.milevik.carsharing.data.network.api.hermes.model

data class SmsCode(
    val smsCode: String
)
