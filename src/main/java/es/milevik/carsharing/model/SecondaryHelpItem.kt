/*
 * Gson-mapped model of a help entry, where @SerializedName binds each property to the JSON key of
 * the same name. Three strings each come with a FieldTranslate counterpart: buttonName with
 * buttonTranslate, titleScreen with titleScreenTranslate, and description with
 * descriptionTranslate.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Only url, createBy and customButton are nullable. The flags openTicket, phoneContact and
 * phoneContactSchedule, and the order number, are primitive values, so they hold false or 0 when
 * absent.
 */
data class SecondaryHelpItem(
    @SerializedName("buttonTranslate") val buttonTranslate: FieldTranslate,
    @SerializedName("buttonName") val buttonName: String,
    @SerializedName("titleScreen") val titleScreen: String,
    @SerializedName("changeBy") val changeBy: String,
    @SerializedName("description") val description: String,
    @SerializedName("openTicket") val openTicket: Boolean,
    @SerializedName("type") val type: HelpItemType,
    @SerializedName("phoneContactSchedule") val phoneContactSchedule: Boolean,
    @SerializedName("url") val url: String?,
    @SerializedName("parentId") val parentId: String,
    @SerializedName("titleScreenTranslate") val titleScreenTranslate: FieldTranslate,
    @SerializedName("createBy") val createBy: String?,
    @SerializedName("phoneContact") val phoneContact: Boolean,
    @SerializedName("id") val id: String,
    @SerializedName("descriptionTranslate") val descriptionTranslate: FieldTranslate,
    @SerializedName("order") val order: Int,
    @SerializedName("customButton") val customButton: CustomButtonTranslate?
)
