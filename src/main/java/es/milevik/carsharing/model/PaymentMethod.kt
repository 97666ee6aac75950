/*
 * Maps a payment method from JSON through Gson field names and passes it between Android
 * components as a Parcelable, writing and reading its five fields in one fixed order with the two
 * nested objects flattened inline.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("payment_method")
    val payment_method: String,
    @SerializedName("gateway")
    val gateway: String,
    @SerializedName("card_data")
    val card_data: CardData,
    @SerializedName("customer_data")
    val customer_data: CustomerData,
    @SerializedName("gateway_data")
    val gateway_data: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(payment_method)
        dest.writeString(gateway)
        // The nested objects write straight into this same parcel, so createFromParcel must call
        // their creators at exactly this position.
        card_data.writeToParcel(dest, flags)
        customer_data.writeToParcel(dest, flags)
        dest.writeString(gateway_data)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(parcel: Parcel): PaymentMethod {
            // Reads mirror writeToParcel's order; a null string read here throws through !!.
            return PaymentMethod(
                parcel.readString()!!,
                parcel.readString()!!,
                CardData.CREATOR.createFromParcel(parcel),
                CustomerData.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
