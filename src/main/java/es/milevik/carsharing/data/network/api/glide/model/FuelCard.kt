/*
 * Holds the data for one fuel card and lets Android pass it between components as a Parcelable.
 * The Parcel constructor reads fields in the exact order `writeToParcel` writes them, so both must
 * change together. The two nullable Booleans use a presence flag followed by a value, so null
 * survives the round trip.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class FuelCard(
        val id: String?,
        val cardNumber: String?,
        val endDate: String?,
        val expirationDate: String?,
        val pinCode: String?,
        val startDate: String?,
        val toll: Boolean?,
        val wash: Boolean?): Parcelable {
    /**
     * Reads strings in declaration order. For each Boolean, the first `readInt` is the presence
     * flag and the second, read only when the flag is non-zero, is the value. So the written
     * sequence `1,0` gives `false`, and a lone `0` gives `null`.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt()==0)null else parcel.readInt()!=0,
            if(parcel.readInt()==0)null else parcel.readInt()!=0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cardNumber)
        parcel.writeString(endDate)
        parcel.writeString(expirationDate)
        parcel.writeString(pinCode)
        parcel.writeString(startDate)
        // A null `toll` writes one int (0). A non-null one writes two, so `toll = true` writes
        // `1,1`.
        if(this.toll==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if(toll!!) 1 else 0)
        }
        // Same flag-then-value layout as `toll`. It must stay last to match the constructor's
        // final read.
        if(this.wash==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if(wash!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuelCard> {
        override fun createFromParcel(parcel: Parcel): FuelCard {
            return FuelCard(parcel)
        }

        override fun newArray(size: Int): Array<FuelCard?> {
            return arrayOfNulls(size)
        }
    }
}
