/*
 * Callback contract for code that has to react once the user logs out.
 */
package es.milevik.carsharing.authentication

/**
 * Told when the user logs out.
 */
interface LogoutObserver {
    fun onLogout()
}
