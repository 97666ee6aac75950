/*
 * A single-value enum, so ACCEPTED is the only status it can express.
 */
package es.milevik.carsharing.data.network.api.bff.model

enum class ProfileStatus {

    ACCEPTED
}
