/*
 * Wraps a cancellation reason with a mutable checked flag for list display.
 */
package es.milevik.carsharing.map.cancellation.recyclerview

import es.milevik.carsharing.data.network.socket.model.CancellationReason

data class CancellationReasonModel(val reason: CancellationReason, var isChecked: Boolean) {
    override fun equals(other: Any?): Boolean {
        val cancellationReasonModel: CancellationReasonModel = other as? CancellationReasonModel ?: return false
        // Compares by reference and ignores isChecked, so toggling never changes equality or hash.
        return cancellationReasonModel.reason === reason
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }
}
