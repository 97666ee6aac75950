/*
 * Holds a user's registration data and carries it between Android components as a Parcelable.
 * Values entered by key go through the set operator, which maps string keys onto properties or
 * onto the nested address. The dotted address keys are among these. writeToParcel and
 * CREATOR.createFromParcel must handle fields in exactly the same order, with the gender flag and
 * the address block in the same positions. Otherwise every later field is read out of place.
 */
package es.milevik.carsharing.data.network.api.bff.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.util.Locale

data class UserRegistration(
    var serviceId: String = "",
    var acceptedLegalDocuments: MutableList<String> = mutableListOf(),
    var locale: String = Locale.getDefault().language,
    var firstName: String? = null,
    var lastName: String? = null,
    var phoneNumber: String? = null,
    var birthDate: String? = null,
    var birthPlace: String? = null,
    var gender: Gender? = null,
    var address: Address = Address(),
    var nationality: String? = null,
    var italianFiscalCode: String? = null,
    var backupEmail: String? = null,
    var referralKey: String? = null
) : Parcelable {

    /**
     * A key with no match is ignored, because the when has no else branch. For example,
     * registration["nationality"] = "ES" changes nothing, and serviceId, locale, gender,
     * backupEmail and referralKey can't be set this way.
     */
    operator fun set(key: String, value: String?) {
        when (key) {
            FIRST_NAME -> firstName = value
            LAST_NAME -> lastName = value
            BIRTH_DATE -> birthDate = value
            BIRTH_PLACE -> birthPlace = value
            ITALIAN_FISCAL_CODE -> italianFiscalCode = value
            // Address keys write into the existing address object instead of replacing it.
            ADDRESS_STREET -> address.address = value
            ADDRESS_ZIP_CODE -> address.zipCode = value
            ADDRESS_CITY -> address.city = value
            ADDRESS_STATE -> address.state = value
            ADDRESS_COUNTRY -> address.country = value
            PHONE_NUMBER -> phoneNumber = value
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceId)
        dest.writeStringList(acceptedLegalDocuments)
        dest.writeString(locale)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(phoneNumber)
        dest.writeString(birthDate)
        dest.writeString(birthPlace)
        // Gender is written as a presence flag, 1 or 0. Its enum name follows only when the flag
        // is 1, and createFromParcel checks the flag before reading a name.
        gender?.let {
            dest.writeInt(1) // Not null
            dest.writeString(it.name)
        } ?: dest.writeInt(0) // Null
        // Address data is written inline at this point, so createFromParcel reads it at the same
        // position.
        address.writeToParcel(dest, flags)
        dest.writeString(nationality)
        dest.writeString(italianFiscalCode)
        dest.writeString(backupEmail)
        dest.writeString(referralKey)
    }

    companion object {
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val BIRTH_DATE = "birthDate"
        const val BIRTH_PLACE = "birthPlace"
        const val ITALIAN_FISCAL_CODE = "italianFiscalCode"
        const val ADDRESS_STREET = "address.address"
        const val ADDRESS_ZIP_CODE = "address.zipCode"
        const val ADDRESS_CITY = "address.city"
        const val ADDRESS_STATE = "address.state"
        const val ADDRESS_COUNTRY = "address.country"
        const val PHONE_NUMBER = "phoneNumber"

        @JvmField
        val CREATOR: Creator<UserRegistration> = object : Creator<UserRegistration> {
            // serviceId, the legal document list and locale are read with !! because their types
            // are non-null, so writeToParcel always writes a value for them.
            override fun createFromParcel(parcel: Parcel) = UserRegistration(
                serviceId = parcel.readString()!!,
                acceptedLegalDocuments = parcel.createStringArrayList()!!,
                locale = parcel.readString()!!,
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                phoneNumber = parcel.readString(),
                birthDate = parcel.readString(),
                birthPlace = parcel.readString(),
                gender = if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws if the stored name is not a Gender constant.
                    Gender.valueOf(parcel.readString()!!)
                },
                address = Address.CREATOR.createFromParcel(parcel),
                nationality = parcel.readString(),
                italianFiscalCode = parcel.readString(),
                backupEmail = parcel.readString(),
                referralKey = parcel.readString()
            )

            override fun newArray(size: Int): Array<UserRegistration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
