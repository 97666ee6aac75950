/*
 * Gathers the remote configuration key names in one place, and FirebaseDefaultValues keys its
 * default map by them. Only some keys get a default entry there: GLIDE_KML_COUNTRY, OBLAZO_TOPICS
 * and TERMS_AND_CONDITIONS, among others, have none.
 */
package es.milevik.carsharing.common.firebase

object FirebaseKeys {
    const val RECOMMENDED_VERSION = "recommendedVersion"
    const val MINIMUM_VERSION = "minimumVersion"
    const val TO_VALIDATE_CERTIFICATE = "toValidateCertificate"
    const val TO_VALIDATE_CERTIFICATE_GLITY = "toValidateCertificateGlity"
    const val USER_DISTANCE = "userDistance"
    const val BESTY_LAUNCHER = "bestyLauncher"
    const val APP_DATA = "appData"
    const val OTA_INTERACTIONS_TIMEOUT = "OTAInteractionsTimeout"
    const val DEFAULT_TIMEOUT = "defaultTimeout"
    const val FEE_LINK = "feeLink"
    const val DYNATRACE_ENABLE = "dynatraceEnable"
    const val TRANSLATIONS_VERSION = "translationsVersion"
    const val ZENRATRO_PAPER_COUNTRY_CODE = "zenraTroPaperCountryCode"
    /**
     * The key string says "PaperCardId" while the constant name says "PAPER_ID", so match against
     * the string value.
     */
    const val ZENRATRO_PAPER_ID_COUNTRY_CODE = "zenraTroPaperCardIdCountryCode"
    const val GLIDE_KML_COUNTRY = "kmlGlideCountry"
    const val OBLAZO_TOPICS = "oblazoTopics"
    const val TERMS_AND_CONDITIONS = "TC_GUEST"
}
