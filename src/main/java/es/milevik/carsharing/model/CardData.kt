/*
 * Describes a saved payment card, read from JSON through its Gson field names and passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel must handle the same
 * fields in the same order. The card type goes first, behind an int flag, so a null type survives
 * the round trip.
 */
package es.milevik.carsharing.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CardData(
    /**
     * Tipo de tarjeta
     */
    @SerializedName("credit_card_type")
    val creditCardType: CardType?,
    
    /**
     * La tarjeta es 3DS
     */
    @SerializedName("3ds")
    val threeDs: Boolean,
    
    /**
     * Ultimos 4 digitos
     */
    @SerializedName("last_four_digits")
    val lastFourDigits: String,
    
    /**
     * Año de expiración
     */
    @SerializedName("year_expire")
    val yearExpire: Int,
    
    /**
     * Mes de expiración
     */
    @SerializedName("month_expire")
    val monthExpire: Int,
    
    /**
     * Token de identificación
     */
    @SerializedName("token")
    val token: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 0 when the type is missing, otherwise 1 followed by the enum name, which
        // createFromParcel turns back with valueOf.
        if (creditCardType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(creditCardType.name)
        }
        dest.writeInt(if (threeDs) 1 else 0)
        dest.writeString(lastFourDigits)
        dest.writeInt(yearExpire)
        dest.writeInt(monthExpire)
        dest.writeString(token)
    }

    class Creator : Parcelable.Creator<CardData> {
        override fun createFromParcel(parcel: Parcel): CardData {
            // Any flag other than 0 reads a name. A name with no matching entry makes valueOf
            // throw.
            val creditCardType = when (parcel.readInt()) {
                0 -> null
                else -> CardType.valueOf(parcel.readString()!!)
            }

            // Arguments follow the write order: threeDs from an int where nonzero means true, then
            // digits, year, month and token.
            return CardData(
                creditCardType,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CardData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CardData> = Creator()
    }
}
