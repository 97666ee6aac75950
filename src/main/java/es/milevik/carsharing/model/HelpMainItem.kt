/*
 * Help entry mapped by Gson, where each property reads the JSON key named in its SerializedName
 * annotation, so renaming a Kotlin property leaves the wire format unchanged.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Data class equality and copy cover all twelve fields, including both FieldTranslate values.
 */
data class HelpMainItem(
    @SerializedName("createBy")
    val createBy: String,
    @SerializedName("titleTranslate")
    val titleTranslate: FieldTranslate,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("lastUpdate")
    val lastUpdate: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("senders")
    val senders: String,
    @SerializedName("translate")
    val translate: FieldTranslate,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("order")
    val order: Int
)
