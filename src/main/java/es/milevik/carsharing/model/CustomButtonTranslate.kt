/*
 * Maps the JSON keys default, EN, IT, FR, ES and action to string properties; Gson can still leave
 * one null when its key is absent, despite the non-null types.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class CustomButtonTranslate(@SerializedName("default") val default: String,
                                 @SerializedName("EN") val en: String,
                                 @SerializedName("IT") val it: String,
                                 @SerializedName("FR") val fr: String,
                                 @SerializedName("ES") val es: String,
                                 @SerializedName("action") val action: String)
