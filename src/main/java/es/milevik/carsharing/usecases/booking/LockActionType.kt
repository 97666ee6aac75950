/*
 * Lists the door and immobilizer lock and unlock actions.
 */
package es.milevik.carsharing.usecases.booking

enum class LockActionType {
    LOCK_DOORS_AND_IMMOBILIZER,
    UNLOCK_DOORS,
    UNLOCK_DOORS_AND_IMMOBILIZER,
    UNLOCK_IMMOBILIZER

}
