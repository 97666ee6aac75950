/*
 * Holds a challenge made of a type string, which Gson reads from the JSON key "class", and an
 * array of actions. The class checks that the challenge is valid, sets the start time and timeouts
 * on every action, and writes itself to a Parcel. It writes the type, then the action count, then
 * each action's own fields in array order, so any reader must consume them in that same order.
 */
package com.talbetro.vdphotoselfiecapture.api.model

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.ChallengeCreator
import com.talbetro.vdphotoselfiecapture.ChallengeTypes
import com.google.gson.annotations.SerializedName
import java.util.Date

class Challenge(@SerializedName("class") var type: String, var actions: Array<Action>) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Challenge> = ChallengeCreator()
    }

    /**
     * Fails when the type is not in SEQUENTIAL_MODES, or on the first invalid action; an empty
     * actions array passes if the type is accepted.
     */
    fun isValid(): Boolean {
        if (!ChallengeTypes.SEQUENTIAL_MODES.contains(type)) {
            return false
        }
        for (action in actions) {
            if (!action.isValid()) {
                return false
            }
        }
        return true
    }

    fun resetStartDetectionTime() {
        // The time is read once, so every action gets the identical millisecond value rather than
        // times that differ slightly.
        val now = Date().time
        this.actions.forEach { action ->
            action.challengeStartDetectionTime = now
        }
    }

    // The first action gets the first-movement timeout, all others the regular one.
    fun setTimeoutSeconds(firstMovementTimeoutSeconds: Int, timeoutSeconds: Int) {
        var isFirst = true
        // With three actions and arguments (10, 5), the timeouts become 10, 5, 5; an empty array
        // changes nothing.
        this.actions.forEach { action ->
            action.timeoutSeconds = if(isFirst) firstMovementTimeoutSeconds else timeoutSeconds
            isFirst = false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(type)

        val actionsLength = actions.size
        // The count goes before the actions so the number of entries to read back is known.
        parcel.writeInt(actionsLength)

        for (j in 0 until actionsLength) {
            actions[j].writeToParcel(parcel, i)
        }
    }
}
