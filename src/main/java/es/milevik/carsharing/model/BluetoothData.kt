package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class BluetoothData(
    @SerializedName("token") var token: String,
    @SerializedName("sessionKey") var sessionKey: String,
    @SerializedName("qnr") var qnr: String,
    var isGlide: Boolean = false
)
