/*
 * Gets one callback when the sign-up flow completes its final page.
 */
package es.milevik.carsharing.authentication.signup

interface SignUpFinishedObserver {

    fun onSignUpFinished()
}
