package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

/**
 * The profile payment method to delete, sent under the key "methodId".
 */
data class DeleteProfilePaymentMethod(@SerializedName("methodId") val methodId: String)
