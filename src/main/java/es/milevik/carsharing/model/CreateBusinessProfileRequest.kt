/*
 * Gson payload with a company profile and optional nifCompany; documentImageUrl is serialized
 * under the key docUrlImage.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class CreateBusinessProfileRequest(
    @SerializedName("nifCompany")
    val nifCompany: String?,
    @SerializedName("company")
    val company: BusinessProfile,
    @SerializedName("docUrlImage")
    val documentImageUrl: String?
)
