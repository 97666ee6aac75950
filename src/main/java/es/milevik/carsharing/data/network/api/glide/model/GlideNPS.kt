/*
 * Holds an optional integer score and an optional free-text comment.
 */
package es.milevik.carsharing.data.network.api.glide.model

data class GlideNPS(val value: Int?, val comment: String?)
