/*
 * Parses push notification extras from JSON with Gson. The action field arrives as a nested JSON
 * string, and it is decoded again on every read of action.
 */
package es.milevik.carsharing.notifications.push.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class OblazoExtras(
  @SerializedName("appKey") val appKey: String,
  @SerializedName("id") val id: Long,
  @SerializedName("title") val title: String,
  @SerializedName("body") val body: String,
  @SerializedName("isDisposable") val isDisposable: Boolean,
  @SerializedName("action") val actionString: String,
  @SerializedName("layout") val layout: String,
  @SerializedName("silent") val silent: Boolean
) {
  val action get() = try { Gson().fromJson(actionString, OblazoAction::class.java) } catch (ex: Exception) { null }

  companion object {
    /**
     * Null, empty or whitespace-only input returns null. Malformed JSON is not caught here, unlike
     * in action.
     */
    fun fromString(string: String?): OblazoExtras? = (string ?: "").run {
      return if (trim().isEmpty()) null
      else Gson().fromJson(string, OblazoExtras::class.java)
    }
  }
}
