/*
 * Request body for a virtual key, sending the phone UUID and an optional car token.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class VirtualKeyRequest(
	@SerializedName("phoneUUID") val phoneUUID: String,
	@SerializedName("carToken") val carToken: String?
)
