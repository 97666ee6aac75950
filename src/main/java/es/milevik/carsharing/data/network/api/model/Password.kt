/*
 * Replaces the given text with its sha256() result, lowercased; copy() reruns init.
 */
package es.milevik.carsharing.data.network.api.model

import es.milevik.carsharing.common.utils.sha256

import java.util.Locale

data class Password(var password: String) {
    init {
        password = password.sha256().lowercase(Locale.getDefault())
    }
}
