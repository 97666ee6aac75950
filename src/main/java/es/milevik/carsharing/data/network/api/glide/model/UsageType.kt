/*
 * Declares an enum with two usage categories, private and business.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class UsageType { PRIVATE, BUSINESS }
