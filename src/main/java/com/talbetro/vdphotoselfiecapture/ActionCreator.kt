/*
 * Rebuilds an Action from a parcel for Android's Parcelable machinery.
 */
package com.talbetro.vdphotoselfiecapture

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.api.model.Action
import com.talbetro.vdphotoselfiecapture.api.model.Parameters

class ActionCreator : Parcelable.Creator<Action> {
    /**
     * Reads name, type, then the parameters, in the order Action writes them.
     */
    override fun createFromParcel(parcel: Parcel): Action {
        // A null string from the parcel becomes empty, so an Action never gets null for its name
        // or type.
        val name = parcel.readString().orEmpty()
        val type = parcel.readString().orEmpty()
        val parameters = Parameters.CREATOR.createFromParcel(parcel)
        return Action(name, type, parameters)
    }

    override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
}
