/*
 * Holds a banner image address and two translated buttons as Gson reads them. It is Parcelable so
 * it can pass between Android components.
 */
package es.milevik.carsharing.data.network.socket.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class PubBanner(
    @SerializedName("image")
    val imageUrl: String,
    @SerializedName("button")
    val button: FieldTranslateBanner,
    @SerializedName("button2")
    val button2: FieldTranslateBanner
) : Parcelable {
    /**
     * Reads the image string, then both buttons, in the order writeToParcel writes them. Each
     * button is rebuilt through FieldTranslateBanner's own parcel creator, and a null image string
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcelableCreator<FieldTranslateBanner>().createFromParcel(parcel),
        parcelableCreator<FieldTranslateBanner>().createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        button.writeToParcel(parcel, flags)
        button2.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PubBanner> {
            override fun createFromParcel(parcel: Parcel) = PubBanner(parcel)

            override fun newArray(size: Int): Array<PubBanner?> = arrayOfNulls(size)
        }
    }
}
