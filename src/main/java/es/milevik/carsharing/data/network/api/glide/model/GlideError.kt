/*
 * Holds the fields of an error reply, each of which may be null.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideError(
    val status: Int?,
    val errorCode: String?,
    val message: String?,
    val developerMessage: String?
)
