/*
 * Carries a box reading between Android components as a Parcelable and builds one from an Invers
 * VehicleInfo. writeToParcel and CREATOR agree on one fixed field order, with an int presence flag
 * before each value. Nested coordinates are written and read through GlideCoordinates' own parcel
 * code. Any new field must be added to both in the same position.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

import es.milevik.carsharing.common.invers.model.VehicleInfo

import java.util.Date

/**
 * What the vehicle box reported over Bluetooth at one moment of the booking: mileage, fuel,
 * position and lock state. Sent to the API when the booking is finished.
 */
data class GlideBluetoothInfo(
    var mileage: Double? = null,
    var fuelLevel: Int? = null,
    var coordinates: GlideCoordinates? = null,
    var date: Date? = null,
    var lockedDoors: Boolean? = null,
    var lockedImmobilizer: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each nullable field is preceded by a presence flag: 0 = null, 1 = value follows. The order
     * must match CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, mileage null and fuelLevel 40 give the ints 0, then 1 and 40, before the
        // coordinates flag.
        mileage.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(it) } }
        fuelLevel.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(it) } }
        coordinates.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); it.writeToParcel(dest, flags) } }
        date.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(it.time) } }
        // A Boolean goes as an int after its flag, 1 for true and 0 for false, so null, false and
        // true lock states stay distinct.
        lockedDoors.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } }
        lockedImmobilizer.let { if (it == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideBluetoothInfo> {
            override fun newArray(size: Int) = arrayOfNulls<GlideBluetoothInfo>(size)
            // Each flag read decides between null and reading the value; a lock value reads as
            // true for any nonzero int.
            override fun createFromParcel(source: Parcel) =
                GlideBluetoothInfo(
                    source.readInt().let { if (it == 0) null else source.readDouble() },
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else GlideCoordinates.CREATOR.createFromParcel(source) },
                    source.readInt().let { if (it == 0) null else Date(source.readLong()) },
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 }
                )
        }

        /**
         * Takes the mileage, fuel and GPS fix of an Invers box reading; the lock state is left for
         * the caller to set.
         */
        fun createForInvers(vehicleInfo: VehicleInfo): GlideBluetoothInfo {
            // Coordinates are set only when both latitude and longitude are present. A missing
            // timestamp falls back to the current time, so date is never null here.
            val latitude = vehicleInfo.latitude
            val longitude = vehicleInfo.longitude
            return GlideBluetoothInfo(
                mileage = vehicleInfo.mileageInKM,
                fuelLevel = vehicleInfo.fuelLevel?.toInt(),
                coordinates = if (latitude != null && longitude != null) GlideCoordinates(latitude, longitude) else null,
                date = vehicleInfo.timestamp?.let { Date(it) } ?: Date()
            )
        }
    }
}
