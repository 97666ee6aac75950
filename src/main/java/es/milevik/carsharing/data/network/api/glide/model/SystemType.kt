package es.milevik.carsharing.data.network.api.glide.model

/**
 * Type of physical key technical device to be attached or not to the vehicle.
 */
enum class SystemType { INVERSE, VIRTUALKEY, MOVINBLUE, NON_CONNECTED }
