/*
 * Rebuilds Parameters from a parcel holding a single string, read as empty when null. newArray
 * returns an array of nulls.
 */
package com.talbetro.vdphotoselfiecapture

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.api.model.Parameters

class ParametersCreator : Parcelable.Creator<Parameters> {
    override fun createFromParcel(parcel: Parcel): Parameters = Parameters(parcel.readString().orEmpty())
    override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)
}
