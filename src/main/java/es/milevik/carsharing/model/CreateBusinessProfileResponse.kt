/*
 * Maps the nifCompany, company and docUrlImage JSON keys to nullable properties, so a missing key
 * leaves its property null.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class CreateBusinessProfileResponse(@SerializedName("nifCompany") val nifCompany: String?,
                                         @SerializedName("company") val company: BusinessProfile?,
                                         @SerializedName("docUrlImage") val documentImageUrl: String?)
