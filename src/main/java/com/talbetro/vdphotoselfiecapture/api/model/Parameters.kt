/*
 * Holds one direction string that counts as valid only if it exactly matches bottom, top, left or
 * right. The match is case-sensitive, so "Top" fails. Only that string is written to a Parcel.
 */
package com.talbetro.vdphotoselfiecapture.api.model

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.ParametersCreator

class Parameters(var direction: String) : Parcelable {
    object DIRECTION {
        const val BOTTOM = "bottom"
        const val TOP = "top"
        const val LEFT = "left"
        const val RIGHT = "right"

        val validDirections = listOf(DIRECTION.BOTTOM, DIRECTION.TOP, DIRECTION.LEFT, DIRECTION.RIGHT)
    }

    fun isValid(): Boolean {
        // The check uses list equality, so whitespace around a direction also makes it invalid.
        return DIRECTION.validDirections.contains(direction)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(direction)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Parameters> = ParametersCreator()
    }
}
