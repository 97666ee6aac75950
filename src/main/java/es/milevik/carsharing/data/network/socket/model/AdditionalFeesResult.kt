/*
 * Holds one batch of additional fees together with a lastPage flag.
 */
package es.milevik.carsharing.data.network.socket.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * additionalFeesList is nullable and defaults to null, so a missing list has to be handled apart
 * from an empty one.
 */
data class AdditionalFeesResult(
    @SerializedName("lastPage")
    val lastPage: Boolean,
    @SerializedName("additionalFeesList")
    val additionalFeesList: ArrayList<AdditionalFee>? = null
)
