/*
 * Lists four kinds: identification, driver license, selfie and preview.
 */
package es.milevik.carsharing.authentication.signup

enum class Document {
    IDENTIFICATION, DRIVER_LICENSE, SELFIE, PREVIEW
}
