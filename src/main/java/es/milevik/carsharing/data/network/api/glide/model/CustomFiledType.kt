/*
 * Enumerates the six kinds of value that a custom field can hold.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class CustomFiledType {
    TEXT,
    NUMERIC,
    BOOLEAN,
    PHONE_NUMBER,
    FILE,
    DOCUMENT_TO_VALIDATE
}
