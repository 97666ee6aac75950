/*
 * Holds the optional start and end Bluetooth details of a booking and writes them to and reads
 * them from an Android Parcel by hand. Writing and reading must stay in the same order: start,
 * then end, each as a flag followed, when present, by the nested GlideBluetoothInfo's own parcel
 * data.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideBookingBluetoothInfo(
        var startBluetoothInfo: GlideBluetoothInfo? = null,
        var endBluetoothInfo: GlideBluetoothInfo? = null): Parcelable {

    override fun describeContents() = 0

    // Each nullable field is preceded by a presence flag: 0 = null, 1 = value follows
    override fun writeToParcel(dest: Parcel, flags: Int) {
        startBluetoothInfo.let { if(it == null) dest.writeInt(0) else { dest.writeInt(1); it.writeToParcel(dest, flags) } }
        endBluetoothInfo.let { if(it == null) dest.writeInt(0) else { dest.writeInt(1); it.writeToParcel(dest, flags) } }
    }

    companion object {
        @JvmField @Suppress("Unused")
        val CREATOR = object: Parcelable.Creator<GlideBookingBluetoothInfo> {
            override fun newArray(size: Int) = arrayOfNulls<GlideBookingBluetoothInfo>(size)
            // Reads the two flags in the order writeToParcel wrote them. Any non-zero flag counts
            // as present. If the order differs from the write order, the bytes that follow are
            // read wrongly.
            override fun createFromParcel(source: Parcel) =
                    GlideBookingBluetoothInfo(
                            source.readInt().let { if(it == 0) null else GlideBluetoothInfo.CREATOR.createFromParcel(source) },
                            source.readInt().let { if(it == 0) null else GlideBluetoothInfo.CREATOR.createFromParcel(source) })
        }
    }
}
