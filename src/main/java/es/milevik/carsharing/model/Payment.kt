package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class Payment(
    @SerializedName("amount")
    val amount: Float = 0f,
    @SerializedName("type")
    val type: Type = Type.UNKNOWN,
    @SerializedName("cardNumber")
    val cardNumber: String = ""
) {
    /**
     * Gson leaves an unmatched type string as null rather than UNKNOWN.
     */
    enum class Type {
        PURCHASE, CAPTURE_BONUS, CAPTURE, UNKNOWN
    }
}
