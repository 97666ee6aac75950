/*
 * Pairs a file id with its URL; both are non-null.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideFileUrlResponse(
    val url: String,
    val fileId: String
)
