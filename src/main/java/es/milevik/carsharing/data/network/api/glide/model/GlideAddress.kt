/*
 * Holds a postal address with optional coordinates and parcels it for passing between Android
 * components. The seven strings are written and read in the same order. The nested coordinates
 * follow a presence flag, and their own creator handles them. Only constructor properties are
 * parcelled, so the two body properties are lost in transit.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideAddress(val id: String? = null,
                        var streetNumber: String? = null,
                        var streetName: String? = null,
                        var city: String? = null,
                        var postalCode: String? = null,
                        var country: String? = null,
                        var formattedAddress: String? = null,
                        var coordinates: GlideCoordinates? = null): Parcelable{
    /**
     * Declared in the class body, so it is left out of `equals`, `hashCode`, `copy` and the
     * parcel. After unparcelling or copying it is null again.
     */
    var distanceToUser: Double? = null
    /**
     * Like `distanceToUser`, it is not parcelled or compared. Callers must set it again on any
     * rebuilt instance.
     */
    var isUserAddress: Boolean? = null

    /**
     * After the seven strings, an int of 0 means no coordinates. Any other value hands the same
     * parcel to `GlideCoordinates.CREATOR`, which reads the nested fields next.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt()==0)null else GlideCoordinates.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(streetNumber)
        parcel.writeString(streetName)
        parcel.writeString(city)
        parcel.writeString(postalCode)
        parcel.writeString(country)
        parcel.writeString(formattedAddress)
        // The flag goes before the nested fields so the reader knows whether to call into
        // `GlideCoordinates`. Writing nothing for null keeps the layout in line with the
        // constructor.
        if(this.coordinates==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            this.coordinates!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlideAddress> {
        override fun createFromParcel(parcel: Parcel): GlideAddress {
            return GlideAddress(parcel)
        }

        override fun newArray(size: Int): Array<GlideAddress?> {
            return arrayOfNulls(size)
        }
    }
}
