/*
 * Carries one trip promotion from JSON: its description, discount amount and id, all declared
 * non-null.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class TripPromo(
    @SerializedName("promotionDescription")
    val promotionDescription : String,
    @SerializedName("discountAmount")
    val discountAmount : Double,
    @SerializedName("promotionId")
    val promotionId : String
)
