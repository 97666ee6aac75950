/*
 * One update operation: an op name, a target path and an untyped value.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class UserUpdateDetails(
    val op: String,
    val path: String,
    val value: Any
)
