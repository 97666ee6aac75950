/*
 * Holds five customer and device strings that Gson maps from JSON and that Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CustomerData(@SerializedName("full_name") val fullName: String,
                        @SerializedName("os") val os: String,
                        @SerializedName("customer_ip") val customerIp: String,
                        @SerializedName("email") val email: String,
                        @SerializedName("device_uuid") val deviceUuid: String) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel wrote them; if the parcel yields a null string,
     * !! throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(os)
        parcel.writeString(customerIp)
        parcel.writeString(email)
        parcel.writeString(deviceUuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator by the name CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<CustomerData> {
        override fun createFromParcel(parcel: Parcel): CustomerData {
            return CustomerData(parcel)
        }

        override fun newArray(size: Int): Array<CustomerData?> {
            return arrayOfNulls(size)
        }
    }
}
