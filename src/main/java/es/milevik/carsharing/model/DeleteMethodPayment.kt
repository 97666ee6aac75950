/*
 * Wraps one methodId string, serialized under the JSON key methodId.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class DeleteMethodPayment(@SerializedName("methodId") val methodId: String)
