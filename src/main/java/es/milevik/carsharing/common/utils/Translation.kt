/*
 * Gson maps the JSON keys "lang" and "labels" to one language's labels.
 */
package es.milevik.carsharing.common.utils

import com.google.gson.annotations.SerializedName

data class Translation(
    @SerializedName("lang")
    val lang : String,
    @SerializedName("labels")
    val labels: HashMap<String, String>
)
