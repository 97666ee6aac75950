/*
 * Gson-mapped rebuy count for a customer code and product id, with its creation time.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * Not Parcelable, unlike the pack models.
 */
data class SavingPackRebuyItem (

    @SerializedName("productId")
    val productId: String,

    @SerializedName("customerCode")
    val customerCode: String,

    @SerializedName("rebuy")
    val rebuy: Int,

    @SerializedName("createDate")
    val createDate: Long

)
