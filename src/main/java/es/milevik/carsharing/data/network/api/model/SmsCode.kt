/*
 * Single SMS code value, mapped by Gson under its field name.
 */
package es.milevik.carsharing.data.network.api.model

data class SmsCode(val smsCode: String)
