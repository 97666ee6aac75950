/*
 * Carries one custom-field value through an Android Parcel. It writes an optional nested field
 * object behind a 0/1 presence flag, followed by three strings. CREATOR reads them back in exactly
 * that order.
 */
package es.milevik.carsharing.data.network.api.glide.model

import android.os.Parcel
import android.os.Parcelable

data class GlideCustomValue(
    var companyCustomField: GlideCompanyCustomField?,
    var companyCustomFieldId: String?,
    var value: String?,
    var localFilePath: String? = null
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence flag: 1 followed by the nested object's own data, or 0 alone. createFromParcel
        // checks this int before calling GlideCompanyCustomField.CREATOR.
        companyCustomField?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }

        // This order must match the three readString calls in createFromParcel, which map to id,
        // value and localFilePath.
        with(dest) {
            writeString(companyCustomFieldId)
            writeString(value)
            writeString(localFilePath)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlideCustomValue> = object : Parcelable.Creator<GlideCustomValue> {
            override fun createFromParcel(parcel: Parcel): GlideCustomValue {
                return GlideCustomValue(
                    if (parcel.readInt() == 0) { null } else { GlideCompanyCustomField.CREATOR.createFromParcel(parcel) },
                    parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<GlideCustomValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
