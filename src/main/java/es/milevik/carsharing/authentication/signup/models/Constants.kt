/*
 * String keys used across sign-up: the ARG_ constants name passed arguments, and the rest name
 * personal-data fields.
 */
package es.milevik.carsharing.authentication.signup.models

object Constants {
    const val ARG_USER_REGISTRATION = "user_registration"
    const val ARG_EXISTING_PROFILES = "existing_profiles"
    const val ARG_SCOPE = "scope"
    const val ARG_SELECTED_SERVICE = "selected_service"
    const val ARG_SERVICE_ID = "service_id"
    const val ARG_SERVICE_LOCATION = "service_location"
    const val ARG_ACCEPTED_LEGAL_DOCUMENTS = "legalDocuments"
    const val FIRST_NAME = "firstName"
    const val LAST_NAME = "lastName"
    const val BIRTH_DATE = "birthDate"
    const val GENDER = "gender"
    const val BIRTH_PLACE = "birthPlace"
    const val NATIONALITY = "nationality"
    const val ITALIAN_FISCAL_CODE = "italianFiscalCode"

    /**
     * Address fields are written as dotted paths under address, unlike the flat keys above.
     */
    const val COUNTRY = "address.country"
    const val STATE = "address.state"
    const val CITY = "address.city"
    const val ZIP_CODE = "address.zipCode"
    const val ADDRESS = "address.address"
}
