/*
 * Holds one bonus record as Gson maps it to and from JSON, each property bound to the key in its
 * annotation; only expirationDate and generatedCode are typed nullable, so every other key is
 * expected present.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class Bonus(
    @SerializedName("reason")
    val reason: String,

    @SerializedName("amount")
    val amount: Double,

    @SerializedName("locationId")
    val locationId: String,

    @SerializedName("amountUsed")
    val amountUsed: Double,

    @SerializedName("customerCode")
    val customerCode: String,

    @SerializedName("id")
    val id: String,

    @SerializedName("createDate")
    val createDate: String,

    @SerializedName("expirationDate")
    val expirationDate: String?,

    @SerializedName("userAddThis")
    val userAddThis: String,

    @SerializedName("generatedCode")
    val generatedCode: String?
)
