/*
 * Wraps an optional hotline value in a configuration object.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class ComputedConfiguration(
        val hotline: Hotline?
)
