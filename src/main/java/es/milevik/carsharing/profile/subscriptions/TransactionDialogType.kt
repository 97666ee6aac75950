/*
 * Lists the states a transaction dialog can show: pending, success, failed.
 */
package es.milevik.carsharing.profile.subscriptions

enum class TransactionDialogType {
    PENDING,
    SUCCESS,
    FAILED,
}
