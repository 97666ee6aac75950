/*
 * Holds one language's name, description and reason text for a saving pack, mapped from JSON by
 * Gson.
 */
package es.milevik.carsharing.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Must be Parcelable because SavingPack holds a list of these in translations.
 */
@Parcelize
data class SavingPackLang(

    @SerializedName("id")
    val id: String,

    @SerializedName("savingPackId")
    val savingPackId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("reason")
    val reason: String,

    @SerializedName("language")
    val language: String

) : Parcelable
