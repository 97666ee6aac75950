/*
 * Reasons a reservation can be cancelled, each pairing the string sent to the API with a string
 * resource id for its on-screen label.
 */
package es.milevik.carsharing.data.network.socket.model

import es.milevik.carsharing.R

enum class CancellationReason(val apiType: String, val text: Int) {
    /**
     * Declaration order differs from the resource numbering: DoNotNeed uses REASON_2 and
     * CannotFind uses REASON_1, so values() returns REASON_2 first.
     */
    DoNotNeed("DO_NOT_NEED", R.string.CANCEL_RESERVATION_REASONS_REASON_2),
    CannotFind("CANNOT_FIND", R.string.CANCEL_RESERVATION_REASONS_REASON_1),
    CannotOpen("CANNOT_OPEN", R.string.CANCEL_RESERVATION_REASONS_REASON_3),
    Dirty("DIRTY", R.string.CANCEL_RESERVATION_REASONS_REASON_4),
    ErrorOnApp("ERROR_ON_APP", R.string.CANCEL_RESERVATION_REASONS_REASON_5),
    LowBattery("LOW_BATTERY", R.string.CANCEL_RESERVATION_REASONS_REASON_6),
    FlatTire("FLAT_TIRE", R.string.CANCEL_RESERVATION_REASONS_REASON_7),
    Other("OTHER", R.string.CANCEL_RESERVATION_REASONS_REASON_8)
}
