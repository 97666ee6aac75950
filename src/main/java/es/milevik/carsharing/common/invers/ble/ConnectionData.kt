/*
 * Serializable connection credentials; connect stores the qnr as the state's device name.
 */
package es.milevik.carsharing.common.invers.ble

import java.io.Serializable

data class ConnectionData(val token: String, val sessionKey: String, val qnr: String) : Serializable
