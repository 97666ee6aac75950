/*
 * Declares suspend calls for password reset, SMS codes and sign-up. All return nothing, so
 * failures can only show as exceptions.
 */
package es.milevik.carsharing.data.network

import es.milevik.carsharing.data.network.api.model.ResetPasswordRequest

/**
 * Password reset requests.
 */
interface AuthenticationService {

    suspend fun requestResetPassword(resetPasswordRequest: ResetPasswordRequest)

    suspend fun requestSmsCode(smsCodeRequest: es.milevik.carsharing.data.network.api.model.SmsCodeRequest)

    suspend fun signUp(signUpRequest: es.milevik.carsharing.data.network.api.model.SignUpRequest)
}
