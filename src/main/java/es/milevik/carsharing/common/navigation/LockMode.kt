/*
 * Pairs each lock state with an integer code: Locked is 1, Unlocked is 0.
 */
package es.milevik.carsharing.common.navigation

enum class LockMode(val value: Int) {

    Locked(1), Unlocked(0)
}
