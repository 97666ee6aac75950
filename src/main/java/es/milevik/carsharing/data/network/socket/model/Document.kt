/*
 * Models one document as exchanged with the server: its kind, optional number and dates, image
 * URLs, country and format.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

/**
 * url is required, while flashUrl, countryCode and format can be null; number and the two dates
 * default to null when not given.
 */
data class Document(
        @SerializedName("type") val type: DocumentType,
        @SerializedName("number") val number: String? = null,
        @SerializedName("expirationDate") val expirationDate: String? = null,
        @SerializedName("emissionDate") val emissionDate: String? = null,
        @SerializedName("documentUrl") val url: String,
        @SerializedName("documentUrlFlash") val flashUrl: String?,
        @SerializedName("countryCode") val countryCode: String?,
        @SerializedName("typeOfDocument") val format: String?)
