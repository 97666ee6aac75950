package es.milevik.carsharing.usecases.booking

/**
 * The when has no else branch, so adding a LockActionType value stops this compiling until it gets
 * a text.
 */
fun LockActionType.description(): String {
    return when (this) {
        LockActionType.LOCK_DOORS_AND_IMMOBILIZER -> "Doors Lock and Immobilizer Lock"
        LockActionType.UNLOCK_DOORS -> "Doors Unlock"
        LockActionType.UNLOCK_DOORS_AND_IMMOBILIZER -> "Doors Unlock and Immobilizer Unlock"
        LockActionType.UNLOCK_IMMOBILIZER -> "Immobilizer Unlock"
    }
}
