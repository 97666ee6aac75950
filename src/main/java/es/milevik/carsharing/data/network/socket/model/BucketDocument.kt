/*
 * Gson model of a bucket and object name pair. The field obj maps to the JSON key "object", which
 * is a Kotlin keyword.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BucketDocument(
    @SerializedName("object")
    val obj: String,
    @SerializedName("bucket")
    val bucket: String
)
