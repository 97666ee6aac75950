/*
 * Names a field and the value it is expected to hold, stored in a Parcel as two nullable strings.
 */
package es.milevik.carsharing.data.network.api.bff.model

import android.os.Parcel
import android.os.Parcelable

data class ConditionedField(
	val dependsOnField: String? = null,
	val expectedValueForField: String? = null
) : Parcelable {
	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		this.apply {
			dest.writeString(dependsOnField)
			dest.writeString(expectedValueForField)
		}
	}

	companion object CREATOR : Parcelable.Creator<ConditionedField> {
		/**
		 * Must read in the order writeToParcel writes: dependsOnField first, then
		 * expectedValueForField. Otherwise the two values swap.
		 */
		override fun createFromParcel(parcel: Parcel) = ConditionedField(
			parcel.readString(),
			parcel.readString()
		)

		override fun newArray(size: Int) = arrayOfNulls<ConditionedField>(size)
	}
}
