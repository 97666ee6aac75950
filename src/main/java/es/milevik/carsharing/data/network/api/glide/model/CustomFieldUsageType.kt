/*
 * Enumerates the usage types private, business and all for custom fields.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class CustomFieldUsageType {
    PRIVATE,
    BUSINESS,
    ALL
}
