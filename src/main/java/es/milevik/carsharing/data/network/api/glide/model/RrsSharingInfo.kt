package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Represents the information about the prices situation of a vehicle's method RRS Sharing Info.
 */
@Parcelize
data class RrsSharingInfo(
    /** The effective end date. */
    val effectiveEndDate: Date?,
    /** The effective start date. */
    val effectiveStartDate: Date?,
    /** The RRS pricing details. */
    val rrsPricingDetails: RrsPricingDetails
) : Parcelable
