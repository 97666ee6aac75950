/*
 * Writes a debug log under the RentalManager tag announcing that rental observation is starting.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun startObservingLog(collector: FlowCollector<String>) {
    Logger.d("RentalManager", "startObserving Rental...")

}
