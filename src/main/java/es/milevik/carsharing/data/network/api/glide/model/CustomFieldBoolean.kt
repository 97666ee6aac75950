/*
 * Three-way custom field flag that Gson maps from the strings "true", "false" and "conditioned".
 */
package es.milevik.carsharing.data.network.api.glide.model

import com.google.gson.annotations.SerializedName

enum class CustomFieldBoolean {
    @SerializedName("true")
    TRUE,
    @SerializedName("false")
    FALSE,
    @SerializedName("conditioned")
    CONDITIONED
}
