/*
 * Four scopes separating registration, profile creation and missing-field cases.
 */
package es.milevik.carsharing.authentication.signup.models

enum class FieldsScope {
    REGISTER,
    CREATE_PROFILE,
    CREATE_PROFILE_WITH_MISSING_FIELDS,
    MISSING_FIELDS
}
