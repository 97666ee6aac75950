/*
 * Decides whether a business profile is complete: eight common fields must be non-blank, and for
 * location milan taxIt and region must be too.
 */
package es.milevik.carsharing.model

fun BusinessProfile.isValid(locationName: String?): Boolean {
    val commonFields = listOf(name, address, country, zipCode, city, email, locationId, nif)
    var allCommonRequiredFieldsAreNotNull = !commonFields.any { field -> field.isNullOrEmpty() || field.isBlank() }

    val bussinessMilanFields = listOf(taxIt, region)
    val bussinesMilanRequiredFieldsAreNotNull = !bussinessMilanFields.any { field -> field.isNullOrEmpty() || field.isBlank() }

    // The comparison is case-sensitive, so Milan or MILAN skips the extra fields.
    if(locationName != null && locationName == "milan") {
        allCommonRequiredFieldsAreNotNull = allCommonRequiredFieldsAreNotNull && bussinesMilanRequiredFieldsAreNotNull
    }
    return allCommonRequiredFieldsAreNotNull
}
