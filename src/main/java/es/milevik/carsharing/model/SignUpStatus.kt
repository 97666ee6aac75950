/*
 * Sign-up outcomes from getSignUpStatus; VALIDATED means nothing is missing.
 */
package es.milevik.carsharing.model

enum class SignUpStatus {
    VALIDATED,
    MISSING_DOCUMENTS,
    MISSING_ADDRESS,
    MISSING_PAYMENT_INFO
}
