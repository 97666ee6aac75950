/*
 * Rebuilds a Challenge from a parcel read as a name, then an action count, then that many actions
 * decoded in order by Action.CREATOR. A null name becomes an empty string.
 */
package com.talbetro.vdphotoselfiecapture

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.api.model.Action
import com.talbetro.vdphotoselfiecapture.api.model.Challenge

class ChallengeCreator : Parcelable.Creator<Challenge> {
    override fun createFromParcel(parcel: Parcel): Challenge {
        val name = parcel.readString().orEmpty()
        val size = parcel.readInt()
        val actions = Array(size) { Action.CREATOR.createFromParcel(parcel) }
        return Challenge(name, actions)
    }

    override fun newArray(size: Int): Array<Challenge?> = arrayOfNulls(size)
}
