/*
 * Gson-mapped pair of a language code and a city's display name.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

data class CityNames(
    @SerializedName("lang")
    val lang: String,
    @SerializedName("name")
    val name: String
)
