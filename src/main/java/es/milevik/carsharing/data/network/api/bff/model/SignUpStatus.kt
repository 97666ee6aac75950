/*
 * Six sign-up states; declaration order fixes ordinals, from NOT_FOUND at 0 to ERROR_CONFLICT at
 * 5.
 */
package es.milevik.carsharing.data.network.api.bff.model

enum class SignUpStatus {

    NOT_FOUND,
    VALIDATED,
    MISSING_DOCUMENTS,
    MISSING_SELFIE,
    NOT_VALIDATED_MOBILE,
    ERROR_CONFLICT
}
