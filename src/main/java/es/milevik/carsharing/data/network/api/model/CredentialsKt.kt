/*
 * Holds the club code that CarClub and ResetPasswordRequest fall back to.
 */
@file:JvmName("CredentialsKt")

package es.milevik.carsharing.data.network.api.model

const val DEFAULT_CAR_CLUB = "ZTY"
