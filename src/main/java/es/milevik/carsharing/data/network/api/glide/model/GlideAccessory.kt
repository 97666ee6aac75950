/*
 * Closed set of seven accessory constants. Declaration order fixes each ordinal.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class GlideAccessory { AIR_CONDITIONING, LARGE_TRUCK, FOLDING_SEATS, RADIO_CD, BLUETOOTH, GPS, BABY_SEAT }
