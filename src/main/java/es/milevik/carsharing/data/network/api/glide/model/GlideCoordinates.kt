/*
 * Holds a latitude and longitude pair that crosses component boundaries as two doubles, latitude
 * first, and converts to a Maps LatLng on demand.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class GlideCoordinates(val latitude: Double,
                            val longitude: Double): Parcelable {

    /**
     * A new LatLng is built on each read.
     */
    val latLng: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * The read order must mirror writeToParcel: latitude, then longitude.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because it is named CREATOR, this companion becomes the static CREATOR field that Android
     * looks up when it rebuilds the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GlideCoordinates> {
        override fun createFromParcel(parcel: Parcel): GlideCoordinates {
            return GlideCoordinates(parcel)
        }

        override fun newArray(size: Int): Array<GlideCoordinates?> {
            return arrayOfNulls(size)
        }
    }
}
