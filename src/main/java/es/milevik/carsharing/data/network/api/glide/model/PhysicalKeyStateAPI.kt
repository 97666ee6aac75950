package es.milevik.carsharing.data.network.api.glide.model

/**
 * Enum for use in API for PhysicalKeyState in DTO.
 */
enum class PhysicalKeyStateAPI { ATTACHED, UNATTACHED, INFO_UNAVAILABLE }
