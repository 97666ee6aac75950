/*
 * Callback a step uses to advance sign-up with its data and to turn a loading state on or off.
 */
package es.milevik.carsharing.authentication.signup.steps

import es.milevik.carsharing.data.network.api.model.SignUpRequest

interface SignUpStepHandler {
    fun onNextStep(signUpData: SignUpRequest, mustShowValidationStep: Boolean = false)
    fun onLoading(isLoading: Boolean)
}
