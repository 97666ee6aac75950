/*
 * Carries a nullable postal address that can be passed through an Android Parcel. writeToParcel
 * and CREATOR must use the same field order.
 */
package es.milevik.carsharing.data.network.api.bff.model

import android.os.Parcel
import android.os.Parcelable

data class Address(
	var zipCode: String? = null,
	var city: String? = null,
	var state: String? = null,
	var country: String? = null,
	var address: String? = null,
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		this.apply {
			dest.writeString(zipCode)
			dest.writeString(city)
			dest.writeString(state)
			dest.writeString(country)
			dest.writeString(address)
		}
	}

	/**
	 * True only when all five fields are null or empty; for example, city "" with the rest null
	 * gives true.
	 */
	fun isEmpty(): Boolean = zipCode.isNullOrEmpty() && city.isNullOrEmpty() && state.isNullOrEmpty() && country.isNullOrEmpty() && address.isNullOrEmpty()

	companion object CREATOR : Parcelable.Creator<Address> {
		// Reads the strings back in write order: zipCode, city, state, country, address.
		override fun createFromParcel(parcel: Parcel) = Address(
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString()
		)

		override fun newArray(size: Int) = arrayOfNulls<Address>(size)
	}
}
