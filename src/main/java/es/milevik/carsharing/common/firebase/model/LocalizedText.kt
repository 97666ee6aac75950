/*
 * Translatable whose value is its text; MarketConfig picks an entry by lang.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

class LocalizedText(
    @SerializedName("text")
    var text: String
) : Translatable() {
    override val value: String
        get() = text
}
