/*
 * Gson-mapped result of a bucket object copy: the names that failed, the names copied, and an
 * overall success flag.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class BucketDocumentResponse(
    @SerializedName("objectsFailed")
    val objectsFailed: List<String>,
    @SerializedName("objectsCopied")
    val objectsCopied: List<String>,
    @SerializedName("success")
    val success: Boolean
)
