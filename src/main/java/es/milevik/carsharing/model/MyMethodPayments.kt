/*
 * Holds a saved payment method as returned by the service and passes it between Android components
 * as a Parcelable.
 */
package es.milevik.carsharing.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes each constructor property into a Parcel, so PaymentMethod must be a type that
 * Parcelize can write.
 */
@Parcelize
data class MyMethodPayments(
    @SerializedName("valid")
    val valid: Boolean,
    @SerializedName("updateDate")
    val updateDate: Long,
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("customerCode")
    val customerCode: String,
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethod,
    @SerializedName("id")
    val id: String,
    @SerializedName("gateway")
    val gateway: String,
    @SerializedName("createDate")
    val createDate: Long
) : Parcelable
