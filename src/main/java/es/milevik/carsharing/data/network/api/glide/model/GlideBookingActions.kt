/*
 * Carries the set of actions allowed on a booking, plus the name of an optional photo field, and
 * can be sent through Android parcels. `writeToParcel` stores each boolean as 1 or 0 and the
 * single nullable string in its place. `CREATOR` reads the values back in the same fixed order to
 * rebuild the object.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideBookingActions(
    val cancel: Boolean,
    val end: Boolean,
    val endBookingReport: Boolean,
    val endVehicleInspectionAdditionalPhoto: Boolean,
    val extend: Boolean,
    val fieldNameVehicleInspectionAdditionalPhoto: String?,
    val lockUnlock: Boolean,
    val report: Boolean,
    val start: Boolean,
    val startBookingReport: Boolean,
    val startVehicleInspectionAdditionalPhoto: Boolean,
    val update: Boolean,
    val vehicleInspectionReportPhotos: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format. The string comes sixth, between extend and lockUnlock.
     * Reordering or inserting a field here without the matching change in createFromParcel shifts
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (cancel) 1 else 0)
        parcel.writeInt(if (end) 1 else 0)
        parcel.writeInt(if (endBookingReport) 1 else 0)
        parcel.writeInt(if (endVehicleInspectionAdditionalPhoto) 1 else 0)
        parcel.writeInt(if (extend) 1 else 0)
        parcel.writeString(fieldNameVehicleInspectionAdditionalPhoto)
        parcel.writeInt(if (lockUnlock) 1 else 0)
        parcel.writeInt(if (report) 1 else 0)
        parcel.writeInt(if (start) 1 else 0)
        parcel.writeInt(if (startBookingReport) 1 else 0)
        parcel.writeInt(if (startVehicleInspectionAdditionalPhoto) 1 else 0)
        parcel.writeInt(if (update) 1 else 0)
        parcel.writeInt(if (vehicleInspectionReportPhotos) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GlideBookingActions> {
            // Any non-zero int reads as true. The arguments follow the constructor's order, which
            // is also the order writeToParcel uses.
            override fun createFromParcel(parcel: Parcel): GlideBookingActions {
                return GlideBookingActions(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            // Gives back an array with every slot set to null, sized for the framework to fill in.
            override fun newArray(size: Int): Array<GlideBookingActions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
