/*
 * Kinds of form field. Field branches on them and parcels them by name.
 */
package es.milevik.carsharing.data.network.api.bff.model

enum class FieldType {
    STRING,
    BOOLEAN,
    FILE,
    NUMERIC,
    KYC,
    CREDITCARD,
    DROPDOWN
}
