/*
 * Callbacks a damage row raises to open, edit or delete its report; DamagesListFragment implements
 * them.
 */
package es.milevik.carsharing.damages.glide

import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport

interface OnDamageClickListener {
	fun openDamageReport(report: GlideFeedbackReport)
	fun editDamageReport(report: GlideFeedbackReport)
	fun onDeleteReport(report: GlideFeedbackReport)
}
