package es.milevik.carsharing.damages

import es.milevik.carsharing.model.IncidentType

/**
 * Callbacks fired when a damage type is checked or unchecked in the list, and the selection that
 * each row shows.
 */
interface IDamageTypeListener {
    fun onDamageTypeChecked(incidentType: IncidentType)
    fun onDamageTypeUnchecked(incidentType: IncidentType)
    fun isDamageTypeChecked(incidentType: IncidentType): Boolean
}
