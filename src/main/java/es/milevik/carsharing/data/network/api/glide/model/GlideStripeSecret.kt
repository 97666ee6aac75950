/*
 * Holds a single client secret string, which defaults to empty when none is given.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideStripeSecret(
    val clientSecret: String = ""
)
