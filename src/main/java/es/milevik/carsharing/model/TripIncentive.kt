/*
 * Holds the id, value and reservation code of an incentive expected on a trip, as Gson maps them
 * from JSON, and makes them Parcelable. The properties are open, so TripDetailIncentive can pass
 * these values through its constructor and read them back.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Clase de incentivos previstos a recibir en un viaje
 */

open class TripIncentive(
    @SerializedName("incentiveId") open val incentiveId: String = "",
    @SerializedName("incentiveValue")  open val incentiveValue : Float = 0f,
    @SerializedName("reservationCode")  open val reservationCode :String = ""
) : Parcelable{

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // The order here must match createFromParcel: string, float, string. Reordering either
        // side makes the fields read back into the wrong properties.
        dest.writeString(incentiveId)
        dest.writeFloat(incentiveValue)
        dest.writeString(reservationCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripIncentive> = object : Parcelable.Creator<TripIncentive> {
            override fun createFromParcel(source: Parcel): TripIncentive = TripIncentive(
                source.readString()!!,
                source.readFloat(),
                source.readString()!!

            )
            override fun newArray(size: Int): Array<TripIncentive?> = arrayOfNulls(size)
        }
    }
}
