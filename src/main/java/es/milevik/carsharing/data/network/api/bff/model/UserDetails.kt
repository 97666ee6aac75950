/*
 * Holds a user's account, identity and document data, and picks out the custom fields that belong
 * to one service, keyed by field id.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class UserDetails(
    val id: String,
    val email: String,
    val phoneNumber: String,
    val platform: Platform,
    val gender: Gender?,
    val firstName: String?,
    val lastName: String?,
    val address: Address?,
    val birthDate: String?,
    val birthPlace: String?,
    val drivingLicense: DrivingLicense?,
    val identityDocument: IdentityDocument?,
    val locale: String,
    val nationality: String?,
    val italianFiscalCode: String?,
    val mobileValidationStatus: String?,
    val backupEmail: String,
    val code: String,
    var profiles: List<Profile>,
    val onboarded: Boolean,
    val selfieUploaded: Boolean,
    val acceptedLegalDocuments: List<String>,
    val customFields: List<CustomField>?
) {
    fun getCustomFieldsForService(serviceId: String): Map<String, CustomField> {
        // A null field list gives an empty map. Fields with a null id all share the key
        // `id.orEmpty()`, and when keys repeat, associateBy keeps the last one. So two fields with
        // id "a" for the same service leave only the second.
        return customFields?.filter { it.serviceId == serviceId }.orEmpty().associateBy { it.id.orEmpty() }
    }
}
