package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the information about the prices situation of a vehicle's method RRS Pricing Details.
 */
@Parcelize
data class RrsPricingDetails(
    /** Additional price per day */
    val additionalPricePerDay: Double,
    /** Additional price per kilometer */
    val additionalPricePerKm: Double,
    /** Energy price per liter */
    val energyPricePerLiter: Double,
    /** Included days */
    val includedDays: Double,
    /** Included kms */
    val includedKms: Double,
    /** Total net amount */
    val totalNetAmount: Double
) : Parcelable
