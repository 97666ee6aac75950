/*
 * A fixed set of four status values, with no data or behaviour attached.
 */
package es.milevik.carsharing.data.network.api.glide.model.damagereport

enum class DamageStatus {
    ACTIVE, REPAIRED, DUPLICATED, WONT_REPAIR
}
