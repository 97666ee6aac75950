/*
 * Extends TripIncentive with two trigger flags, a name and a date, and sorts each incentive into a
 * car bonus, a park bonus or none. The three parent fields come in through private constructor
 * parameters and are read back through the inherited properties. Its own writeToParcel and CREATOR
 * must agree field by field.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Data class de incentivos previstos a recibir en un viaje
 */

data class TripDetailIncentive(
    @SerializedName("vehicleTrigger")
    val vehicleTrigger: Boolean,
    @SerializedName("zonesTrigger")
    val zonesTrigger: Boolean,
    @SerializedName("incentiveName")
    val incentiveName: String,
    @SerializedName("incentiveDate")
    val incentiveDate: String,
    private val anIncentiveId: String = "",
    private val anIncentiveValue : Float = 0f,
    private val aReservationCode : String =""
) : TripIncentive(anIncentiveId, anIncentiveValue,aReservationCode), Parcelable{

    val isCarBonus : Boolean get() = vehicleTrigger

    val isParkBonus : Boolean get() = zonesTrigger

    /**
     * vehicleTrigger is checked first, so an incentive with both flags true counts as CarBonus.
     * vehicleTrigger false with zonesTrigger true gives ParkBonus.
     */
    val bonusType : BonusType get() = when{
        isCarBonus -> BonusType.CarBonus
        isParkBonus -> BonusType.ParkBonus
        else ->  BonusType.None
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * This writes the subclass's values and the parent's id, value and reservation code itself,
     * not through the parent's writeToParcel, so the two layouts stay independent.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as the ints 1 or 0, and createFromParcel reads any nonzero int as
        // true. These seven writes must keep the order of the seven reads in CREATOR.
        dest.writeInt(if (vehicleTrigger) 1 else 0)
        dest.writeInt(if (zonesTrigger) 1 else 0)
        dest.writeString(incentiveName)
        dest.writeString(incentiveDate)
        dest.writeString(incentiveId)
        dest.writeFloat(incentiveValue)
        dest.writeString(reservationCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripDetailIncentive> = object : Parcelable.Creator<TripDetailIncentive> {
            // Each readString is asserted non-null, so a null string in the parcel throws here.
            override fun createFromParcel(source: Parcel): TripDetailIncentive = TripDetailIncentive(
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readFloat(),
                source.readString()!!
            )
            override fun newArray(size: Int): Array<TripDetailIncentive?> = arrayOfNulls(size)
        }
    }
}
