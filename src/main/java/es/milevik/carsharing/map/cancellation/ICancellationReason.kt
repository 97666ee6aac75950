/*
 * Callback that the reasons dialog passes to its adapter for reporting a newly picked reason row.
 */
package es.milevik.carsharing.map.cancellation

import es.milevik.carsharing.map.cancellation.recyclerview.CancellationReasonModel

interface ICancellationReason {
    fun onNewReasonSelected(cancellationReason: CancellationReasonModel)
}
