/*
 * Describes a parking place by park id and optional lists for model, floor, subcategory and space,
 * read by Gson under the annotated keys, together with a Parking object. It is Parcelable so it
 * can pass between Android components: writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import es.milevik.carsharing.model.Parking
import kotlinx.parcelize.parcelableCreator

class ParkingDataTemplate(
    @SerializedName("parkId")
    val parkId: String,
    @SerializedName("model")
    val module: List<String>?,
    @SerializedName("floor")
    val floor: List<String>?,
    @SerializedName("subcategory")
    val section: List<String>?,
    @SerializedName("space")
    val space: List<String>?,
    var parking: Parking
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly, since reordering either side misreads every later
     * field; a null park id makes the !! throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcelableCreator<Parking>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parkId)
        parcel.writeStringList(module)
        parcel.writeStringList(floor)
        parcel.writeStringList(section)
        parcel.writeStringList(space)
        parking.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParkingDataTemplate> {
            override fun createFromParcel(parcel: Parcel): ParkingDataTemplate {
                return ParkingDataTemplate(parcel)
            }

            override fun newArray(size: Int): Array<ParkingDataTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
