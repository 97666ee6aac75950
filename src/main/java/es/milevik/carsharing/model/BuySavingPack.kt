/*
 * Carries a saving pack id, a number and a rebuy flag under their JSON keys for Gson.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class BuySavingPack(
    @SerializedName("savingPackId")
    val savingPackId: String,

    @SerializedName("number")
    val number: Int,

    @SerializedName("rebuy")
    val rebuy: Boolean
)
