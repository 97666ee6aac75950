/*
 * Declares one callback with no arguments, for signalling that a sign-up was processed.
 */
package es.milevik.carsharing.authentication.signup

interface SignUpProcessedObserver {

    fun onSignUpProcessed()
}
