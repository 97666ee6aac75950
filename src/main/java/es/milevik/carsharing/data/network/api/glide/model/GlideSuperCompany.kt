/*
 * Carries one company's settings: which documents it requires, its policy and terms links,
 * currency, logo and payment provider, plus a check against one fixed company id.
 */
package es.milevik.carsharing.data.network.api.glide.model

/**
 * paymentProvider falls back to WORLDPAY only when a caller omits it; an explicit null stays null.
 */
data class GlideSuperCompany(
    val id: String,
    val name: String,
    val computedConfiguration: ComputedConfiguration?,
    val currency: String?,
    val drivingLicenceRequired: Boolean,
    val employerCertificateRequired: Boolean,
    val identityDocumentRequired: Boolean,
    val logoUrl: String?,
    val privacyPolicyUrl: String?,
    val sendEmailsToManager: Boolean,
    val paymentProvider: PaymentProvider? = PaymentProvider.WORLDPAY,
    val termsOfSubscriptionUrl: String?,
    val termsOfUseUrl: String?,
) {
    /**
     * Recomputed on each read by exact, case-sensitive string equality with the constant id.
     */
    val isMSFrance: Boolean
        get() = id == MOBILIZE_SHARE_FRANCE

    companion object {
        private const val MOBILIZE_SHARE_FRANCE = "fb10f1b9-abb4-483a-a308-8afae9749d57"
    }
}
