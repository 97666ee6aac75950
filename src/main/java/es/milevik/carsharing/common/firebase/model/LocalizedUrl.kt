/*
 * Translatable whose value is its url; it is open so LocalizedUrlWithText can extend it.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

open class LocalizedUrl(
    @SerializedName("url")
    var url: String
) : Translatable() {
    override val value: String
        get() = url
}
