/*
 * Holds parking location details (park id, model, floor, subcategory, space) for serialized
 * messages. It also implements Parcelable, so an instance can be written to a Parcel and rebuilt
 * from one.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class EndTripParkingData(
        @SerializedName("parkId") val parkId: String,
        @SerializedName("model") var module: String? = null,
        @SerializedName("floor") var floor: String? = null,
        @SerializedName("subcategory") var section: String? = null,
        @SerializedName("space") var space: String? = null,
        @Transient var parkName: String? = null) : Parcelable {



    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel because a Parcel is read by
     * position; swapping two fields would swap their values on the way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parkId)
        parcel.writeString(module)
        parcel.writeString(floor)
        parcel.writeString(section)
        parcel.writeString(space)
        parcel.writeString(parkName)
    }

    companion object CREATOR : Parcelable.Creator<EndTripParkingData> {
        override fun createFromParcel(parcel: Parcel): EndTripParkingData {
            // parkId is read back with !!, which relies on writeToParcel having written the
            // non-null id first.
            return EndTripParkingData(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<EndTripParkingData?> {
            return arrayOfNulls(size)
        }
    }
}
