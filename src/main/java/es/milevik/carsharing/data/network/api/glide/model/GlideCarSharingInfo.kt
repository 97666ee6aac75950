/*
 * Holds a booking's car-sharing details and moves them through an Android Parcel by hand.
 * writeToParcel and createFromParcel must stay in lockstep, in constructor order. Each nullable
 * field is written as a 1/0 presence flag followed by its value, booleans are written as 1/0 ints,
 * and dates are written as Serializable. Adding or reordering a field means changing both methods
 * the same way, or every later read shifts.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import java.util.Date

data class GlideCarSharingInfo(
    val availableSeats: Int? = null,
    var cost: GlideCost? = null,
    val distanceTravelled: Double? = null,
    val lateDuration: Int? = null,
    val openToRideSharing: Boolean = false,
    val pickUp: GlideDateLocation? = null,
    val preBooked: Boolean = false,
    val replacementVehicle: Boolean = false,
    var usageType: UsageType? = null,
    val effectiveEndDate: Date? = null,
    val effectiveStartDate: Date? = null,
    val inputAtStartForAdmin: AutonomyAndMileageReport? = null,
    val inputAtStartForMember: AutonomyAndMileageReport? = null,
) : Parcelable {

    /**
     * For example, availableSeats = 3 writes 1 then 3, while null writes only 0, so the reader
     * knows not to consume a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        availableSeats?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        cost?.let {
            parcel.writeInt(1)
            // Nested objects write their fields inline into the same parcel, so the reader must
            // call the matching CREATOR directly.
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        distanceTravelled?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        lateDuration?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Booleans carry no presence flag; the reader treats any nonzero int as true.
        parcel.writeInt(if (openToRideSharing) 1 else 0)
        pickUp?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (preBooked) 1 else 0)
        parcel.writeInt(if (replacementVehicle) 1 else 0)
        usageType?.let {
            parcel.writeInt(1)
            // Stored by constant name. createFromParcel resolves it with valueOf, which throws for
            // an unknown name.
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // Dates need no presence flag because writeSerializable accepts null and readSerializable
        // returns it.
        parcel.writeSerializable(effectiveEndDate)
        parcel.writeSerializable(effectiveStartDate)
        inputAtStartForAdmin?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        inputAtStartForMember?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideCarSharingInfo> {
        /**
         * Arguments are evaluated left to right, which lines each flag up with the value after it;
         * any nonzero flag counts as present.
         */
        override fun createFromParcel(parcel: Parcel): GlideCarSharingInfo {
            return GlideCarSharingInfo(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { GlideCost.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt() != 0,
                parcel.readInt().takeIf { it != 0 }?.let { GlideDateLocation.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt().takeIf { it != 0 }?.let { UsageType.valueOf(parcel.readString()!!) },
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readInt().takeIf { it != 0 }?.let { AutonomyAndMileageReport.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { AutonomyAndMileageReport.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<GlideCarSharingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
