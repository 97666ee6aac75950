/*
 * Request body with the business profile fields to update. Every field is nullable, so a request
 * may carry only some of them.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class UpdateBusinessProfileRequest(
    @SerializedName("id")
    val id: String?,
    @SerializedName("costCenter")
    val costCenter: String?,
    @SerializedName("businessEmail")
    val businessEmail: String?,
    @SerializedName("chargeFrequency")
    val chargeFrequency: CHARGE_FREQUENCY?,
    @SerializedName("useBonus")
    val useBonus: Boolean?
)
