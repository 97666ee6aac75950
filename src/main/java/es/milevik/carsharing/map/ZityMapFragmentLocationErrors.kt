/*
 * Logs a failed location lookup under the ZityMapFragment tag, without emitting any value into the
 * flow.
 */
package es.milevik.carsharing.map

import android.location.Location
import es.milevik.carsharing.common.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Location>.logLocationError(e: Throwable) {
    Logger.e("ZityMapFragment", "Unable to get location", e)
}
