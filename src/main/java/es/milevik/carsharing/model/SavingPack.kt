/*
 * Gson maps JSON to this saving pack record by the key in each SerializedName, so the snake_case
 * keys create_date and enable_once and the savingpacksLang array fill the camelCase properties
 * createDate, enableOnce and translations.
 */
package es.milevik.carsharing.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so a pack can be passed
 * in an Intent or Bundle along with its nested SavingPackLang list; translations is nullable, so
 * callers must handle it being absent.
 */
@Parcelize
data class SavingPack(

    @SerializedName("id")
    val id: String,

    @SerializedName("locationId")
    val locationId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("reason")
    val reason: String,

    @SerializedName("cost")
    val cost: Float,

    @SerializedName("bonus")
    val bonus: Float,

    @SerializedName("expiration")
    val expiration: Int,

    @SerializedName("limit")
    val limit: Int,

    @SerializedName("rebuyLimit")
    val rebuyLimit: Int,

    @SerializedName("enable")
    val enable: Boolean,

    @SerializedName("area")
    val area: String,

    @SerializedName("type")
    val type: PackItemType = PackItemType.BASIC,

    @SerializedName("rebuyFlag")
    val rebuyFlag: Boolean,

    @SerializedName("create_date")
    val createDate: Long,

    @SerializedName("enable_once")
    val enableOnce: Boolean,

    @SerializedName("usage")
    val usage: Int,

    @SerializedName("order")
    val order: Int,

    @SerializedName("savingpacksLang")
    val translations: List<SavingPackLang>?,


    ) : Parcelable
