/*
 * Gson-mapped push action whose app string is resolved to a DeepLink on every read, defaulting to
 * None.
 */
package es.milevik.carsharing.notifications.push.model

import com.google.gson.annotations.SerializedName

data class OblazoAction(
  @SerializedName("destroy") val destroy: Boolean,
  @SerializedName("type") val type: String,
  @SerializedName("app") val app: String // Deeplink
) {
  val deepLink get() = DeepLink.from(app)
}
