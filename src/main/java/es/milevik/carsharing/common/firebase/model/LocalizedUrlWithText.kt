/*
 * Adds a Gson-mapped text to LocalizedUrl, but value still returns the url.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

class LocalizedUrlWithText(
    @SerializedName("text")
    var text: String,
    url: String
) : LocalizedUrl(url) {
    override val value: String
        get() = url
}
