/*
 * Gson body for updating a customer's address; street, city and zip code are required, while
 * country name and country code are nullable and default to null.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class CustomerUpdate(
    @SerializedName("address")
    val address: String,
    @SerializedName("addressCity")
    val addressCity: String,
    @SerializedName("addressZipCode")
    val addressZipCode: String,
    @SerializedName("addressCountry")
    val addressCountry: String? = null,
    @SerializedName("addressCountryCode")
    val addressCountryCode: String? = null
)
