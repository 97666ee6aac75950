/*
 * Pairs a text resource key string with any source object.
 */
package es.milevik.carsharing.model

class AboutOption(
    val textResId: String,
    val sourceObject: Any
)
