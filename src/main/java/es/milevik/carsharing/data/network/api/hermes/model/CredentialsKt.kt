/*
 * Default club value used by CarClub when none is given.
 */
package es.milevik.carsharing.data.network.api.hermes.model

const val DEFAULT_CAR_CLUB = "ZTY"
