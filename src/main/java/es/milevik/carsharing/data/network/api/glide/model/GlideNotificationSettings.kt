/*
 * Holds a user's notification preferences and lets them pass through Android Parcels.
 * writeToParcel writes seven ints in declaration order, with booleans as 1 or 0. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * change together.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideNotificationSettings(
    val sendMailForPersonalChange: Boolean = false,
    val sendMailForCallCenterChange: Boolean = false,
    val smsBeforeDepartureTime: Int = -1,
    val smsBeforeArrivalTime: Int = -1,

    val sendNotificationsBySms: Boolean = false,
    val sendNotificationsByEmail: Boolean = false,
    val sendPushNotifications: Boolean = false
) : Parcelable {
    /**
     * Any nonzero int reads back as true, and the two timing fields come back exactly as written,
     * including the -1 default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (sendMailForPersonalChange) 1 else 0)
        parcel.writeInt(if (sendMailForCallCenterChange) 1 else 0)
        parcel.writeInt(smsBeforeDepartureTime)
        parcel.writeInt(smsBeforeArrivalTime)
        parcel.writeInt(if (sendNotificationsBySms) 1 else 0)
        parcel.writeInt(if (sendNotificationsByEmail) 1 else 0)
        parcel.writeInt(if (sendPushNotifications) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlideNotificationSettings> {
            override fun createFromParcel(parcel: Parcel): GlideNotificationSettings {
                return GlideNotificationSettings(parcel)
            }

            override fun newArray(size: Int): Array<GlideNotificationSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
