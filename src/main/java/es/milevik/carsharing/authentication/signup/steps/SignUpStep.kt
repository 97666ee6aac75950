/*
 * Lets a host hand the collected sign-up data to a step.
 */
package es.milevik.carsharing.authentication.signup.steps

import es.milevik.carsharing.data.network.api.model.SignUpRequest

interface SignUpStep {
    fun setSignUpData(signUpData: SignUpRequest)
}
