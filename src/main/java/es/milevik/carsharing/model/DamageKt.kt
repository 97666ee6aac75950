/*
 * Adds an extension property that turns a Damage's row and column into one of five IncidentZone
 * values, or null when no zone matches.
 */
@file:JvmName("DamageKt")

package es.milevik.carsharing.model

val Damage.incidentZone: IncidentZone?
    get() {
        // Pairs match only when both parts are equal.
        return when (row to column) {
            IncidentZone.FRONT.row to IncidentZone.FRONT.column -> IncidentZone.FRONT
            IncidentZone.BACK.row to IncidentZone.BACK.column -> IncidentZone.BACK
            IncidentZone.LEFT.row to IncidentZone.LEFT.column -> IncidentZone.LEFT
            IncidentZone.RIGHT.row to IncidentZone.RIGHT.column -> IncidentZone.RIGHT
            IncidentZone.TOP.row to IncidentZone.TOP.column -> IncidentZone.TOP
            else -> null
        }
    }
