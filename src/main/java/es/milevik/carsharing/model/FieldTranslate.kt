package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Modelo para las traducciones de campos desde la API
 */
data class FieldTranslate(
    @SerializedName("default") val default: String,
    @SerializedName("EN") val en: String,
    @SerializedName("IT") val it: String,
    @SerializedName("FR") val fr: String,
    @SerializedName("ES") val es: String
)
