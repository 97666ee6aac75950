/*
 * Purchase states for the transaction dialog; PENDING leaves its processing view.
 */
package es.milevik.carsharing.profile.savingpacks

enum class TransactionDialogType {
    PENDING,
    SUCCESS,
    FAILED
}
