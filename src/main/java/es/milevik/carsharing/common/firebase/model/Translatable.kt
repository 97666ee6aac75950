/*
 * Base for per-language entries read by Gson; subclasses supply value, and lang starts empty.
 */
package es.milevik.carsharing.common.firebase.model

import com.google.gson.annotations.SerializedName

/**
 * An entry of a per-language list; lang selects the entry for the device language.
 */
abstract class Translatable {
    @SerializedName("lang")
    var lang: String = ""

    abstract val value: String
}
