@file:JvmName("UserDetailsKt")

package es.milevik.carsharing.data.network.api.bff.model

const val PENDING_SMS_VALIDATION = "PENDING_SMS_VALIDATION"

const val NOT_VALIDATED_PHONE = "NOT_VALIDATED"

const val BLOCKED = "BLOCKED"

/**
 * Sign-up step the user is in, derived from the onboarding flag, the profiles,
 * the mobile validation status, the uploaded documents and the selfie.
 */
val UserDetails.signUpStatus: SignUpStatus
    get() = when {
        // Onboarding or any accepted profile wins over every check below, even a BLOCKED mobile
        // status or missing documents.
        onboarded || profiles.any { it.status == ProfileStatus.ACCEPTED } -> SignUpStatus.VALIDATED
        // Only these three statuses block; null or any other value falls through to the document
        // checks.
        mobileValidationStatus == PENDING_SMS_VALIDATION || mobileValidationStatus == NOT_VALIDATED_PHONE || mobileValidationStatus == BLOCKED -> SignUpStatus.NOT_VALIDATED_MOBILE
        drivingLicense == null || identityDocument == null -> SignUpStatus.MISSING_DOCUMENTS
        !selfieUploaded -> SignUpStatus.MISSING_SELFIE
        else -> SignUpStatus.VALIDATED
    }
