/*
 * Wraps a single order code so it can be passed through an Android Parcel; the payload is just
 * that one string, written by writeToParcel and read back by the Parcel constructor.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlidePaymentToken(
    val orderCode: String
) : Parcelable {
    /**
     * The !! makes unparcelling throw if the code was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GlidePaymentToken> {
            override fun createFromParcel(parcel: Parcel): GlidePaymentToken {
                return GlidePaymentToken(parcel)
            }

            override fun newArray(size: Int): Array<GlidePaymentToken?> {
                return arrayOfNulls(size)
            }
        }
    }

}
