/*
 * Gson-serialized request body holding one profileId under that JSON key.
 */
package es.milevik.carsharing.usecases.profile

import com.google.gson.annotations.SerializedName

data class DeleteBusinessProfileRequest(
    @SerializedName("profileId")
    val profileId: String
)
