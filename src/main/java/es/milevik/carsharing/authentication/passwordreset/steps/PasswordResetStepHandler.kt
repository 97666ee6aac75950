/*
 * Callbacks a reset step uses to report loading and to advance with a phone number.
 */
package es.milevik.carsharing.authentication.passwordreset.steps

interface PasswordResetStepHandler {

    fun onLoading(isLoading: Boolean)

    fun onNextStep(phoneNumber: String)

}
