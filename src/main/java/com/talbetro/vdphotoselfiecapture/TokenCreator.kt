/*
 * Rebuilds a Token from a Parcel for Android's Parcelable machinery, reading the fields in a fixed
 * order. newArray returns an array of the requested size filled with nulls.
 */
package com.talbetro.vdphotoselfiecapture

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.api.model.Challenge
import com.talbetro.vdphotoselfiecapture.api.model.Token
import java.util.Date

class TokenCreator : Parcelable.Creator<Token> {
    /**
     * Reads schema, id, timestamp, expiry, then the challenge, in the order Token writes them.
     */
    override fun createFromParcel(parcel: Parcel): Token {
        // orEmpty turns a null string into an empty one, so schema and id are never null. The two
        // dates have no such fallback, and their casts throw when the read gives null.
        val schema = parcel.readString().orEmpty()
        val id = parcel.readString().orEmpty()
        @Suppress("DEPRECATION")
        val timestamp = parcel.readSerializable() as Date
        @Suppress("DEPRECATION")
        val expires = parcel.readSerializable() as Date
        val challenge = Challenge.CREATOR.createFromParcel(parcel)
        return Token(schema, id, timestamp, expires, challenge)
    }

    override fun newArray(size: Int): Array<Token?> = arrayOfNulls(size)
}
