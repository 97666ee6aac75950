/*
 * Gson model pairing the fee sets read from the JSON keys "normal" and "referral".
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

data class FeesResponse(
        @SerializedName("normal")
        val normalFees: NormalFees,
        @SerializedName("referral")
        val referralFees: ReferralFees
)
