/*
 * Holds user profile claims that Gson parses, with each property mapped from its snake_case JSON
 * key through @SerializedName.
 */
package es.milevik.carsharing.startup.landing

import com.google.gson.annotations.SerializedName

data class UserInformation(
    @SerializedName("sub")
    val sub: String,
    @SerializedName("email_verified")
    val email_verified: Boolean,
    @SerializedName("preferred_username")
    val preferred_username: String,
    @SerializedName("email")
    val email: String
)
