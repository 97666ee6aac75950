/*
 * Wraps a single URL string for passing through an Android Parcel, written by writeToParcel and
 * rebuilt via CREATOR and the Parcel constructor.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlidePaymentUrl(
    val url: String
) : Parcelable {
    /**
     * The !! makes unparcelling throw if the stored URL was null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlidePaymentUrl> {
            override fun createFromParcel(parcel: Parcel): GlidePaymentUrl {
                return GlidePaymentUrl(parcel)
            }

            override fun newArray(size: Int): Array<GlidePaymentUrl?> {
                return arrayOfNulls(size)
            }
        }
    }

}
