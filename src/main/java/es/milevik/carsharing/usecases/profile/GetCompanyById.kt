package es.milevik.carsharing.usecases.profile

import com.google.gson.annotations.SerializedName

/**
 * Request body naming the company to fetch.
 */
data class GetCompanyById(
    @SerializedName("id") val id: String
)
