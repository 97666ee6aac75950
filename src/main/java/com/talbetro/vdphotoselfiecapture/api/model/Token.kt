/*
 * Turns a JWS into a Token: TokenParser extracts the JSON payload and Gson maps its fields onto
 * this class. The token is returned only when its challenge passes validation. A Parcel receives
 * schema, id, both dates as serializables, and then the challenge fields.
 */
package com.talbetro.vdphotoselfiecapture.api.model

import android.os.Parcel
import android.os.Parcelable
import com.talbetro.vdphotoselfiecapture.TokenCreator
import com.talbetro.vdphotoselfiecapture.TokenParser
import com.google.gson.Gson
import java.util.Date

class Token(var schema: String, var id: String, var timestamp: Date, var expires: Date, var challenge: Challenge) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(schema)
        parcel.writeString(id)
        parcel.writeSerializable(timestamp)
        parcel.writeSerializable(expires)
        // The challenge writes straight into the same parcel, so its fields come right after
        // expires.
        challenge.writeToParcel(parcel, i)
    }

    private fun isValid(): Boolean {
        return challenge.isValid()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = TokenCreator()

        @Throws(Exception::class)
        @JvmStatic fun getTokenFromJWS(jws: String): Token? {
            val json = TokenParser.decodePayload(jws)
            val token = Gson().fromJson(json, Token::class.java)
            return if(!token.isValid()) {
                null
            } else token

        }
    }
}
