/*
 * Pairs promotions and bonuses read from the JSON keys listPromotion and listBonus, exposed as
 * promos and bonuses.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Bonus
import es.milevik.carsharing.model.Promotion

/**
 * Both lists are non-nullable and have no defaults, so Kotlin callers must supply each one.
 */
data class BonusListResponse(
    @SerializedName("listPromotion")
    val promos: List<Promotion>,
    @SerializedName("listBonus")
    val bonuses: List<Bonus>
)
