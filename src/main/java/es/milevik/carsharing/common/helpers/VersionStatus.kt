/*
 * Three results a version check can produce, for exhaustive when branches.
 */
package es.milevik.carsharing.common.helpers

sealed class VersionStatus {
    data object Deprecated : VersionStatus()
    data object UpdateNeeded : VersionStatus()
    data object UpToDate : VersionStatus()
}
