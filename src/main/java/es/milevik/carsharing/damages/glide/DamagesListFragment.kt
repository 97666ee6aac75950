/*
 * Shows a vehicle's damage reports as a sectioned list and drives the screen's two action buttons.
 * Reports arrive through the fragment arguments or refreshDamagesList. They are bucketed per
 * vehicle part and sorted in damagesMap, then flattened with section headers into damagesList,
 * which the adapter reads directly. The fragment tag picks the mode: existing-damage mode shows a
 * description, and user-damage mode always labels the first button as send. Button and delete
 * actions go to the host activity only when it is a GlideDamageReportActivity.
 */
package es.milevik.carsharing.damages.glide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.getTranslationFromName
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideFeedbackReport
import es.milevik.carsharing.data.network.api.glide.model.damagereport.GlideVehiclePart
import es.milevik.carsharing.databinding.GlideDamagesListFragmentBinding

class DamagesListFragment: ViewBindingBaseFragment<GlideDamagesListFragmentBinding>(),
	OnDamageClickListener {

	override val bindingInflater: (LayoutInflater) -> ViewBinding =
		GlideDamagesListFragmentBinding::inflate

	/**
	 * Buckets keep insertion order, so the key order set in groupDamages becomes the section order
	 * on screen.
	 */
	private val damagesMap = mutableMapOf<GlideVehiclePart, MutableList<GlideFeedbackReport>>()
	/**
	 * Flat adapter data: a Pair(part, count) header followed by that part's reports. The adapter
	 * holds this same instance, so it is only cleared and refilled, never reassigned.
	 */
	private val damagesList = mutableListOf<Any>()

	override fun init() {
		super.init()
		// Missing arguments give an empty list, which leaves both damagesMap and damagesList
		// empty.
		val list: List<GlideFeedbackReport> =
			arguments?.getParcelableArrayList(ARG_DAMAGES_LIST) ?: emptyList()
		groupDamages(list)
		binding.vehicleStatusDescription.visibility =
			if (tag == TAG_EXISTING_DAMAGES) View.VISIBLE else View.GONE
		binding.damagesRecyclerView.adapter = GlideDamageAdapter(damagesList, this)
		binding.damagesRecyclerView.layoutManager = LinearLayoutManager(context)
		// Must follow groupDamages, since containsNewDamage reads damagesMap.
		updateButtons(containsNewDamage())
	}

	/**
	 * The send button always sends. It reads send in user-damage mode or once a new report exists,
	 * and nothing-to-declare otherwise. The declare button moves to the next step only outside
	 * user-damage mode with a new report; otherwise it opens a new damage.
	 */
	fun updateButtons(hasNewDamage: Boolean) {
		val isUserDamages = tag == TAG_USER_DAMAGES
		binding.nothingToDeclareButton.setOnClickListener {
			(activity as? GlideDamageReportActivity)?.sendDamageReport()
		}
		if (isUserDamages || hasNewDamage) {
			binding.nothingToDeclareButton.setText(R.string.SIGN_UP_FINISH_SEND)
		} else {
			binding.nothingToDeclareButton.setText(R.string.GL_DAMAGE_NOTHINGDECLARE)
		}

		if (!isUserDamages && hasNewDamage) {
			binding.declareDamageButton.setText(R.string.GL_DAMAGE_REPORTS_BUTTON)
			binding.declareDamageButton.setOnClickListener {
				(activity as? GlideDamageReportActivity)?.goToNextState()
			}
		} else {
			binding.declareDamageButton.setText(R.string.GL_DAMAGE_NEWDAMAGE)
			binding.declareDamageButton.setOnClickListener {
				(activity as? GlideDamageReportActivity)?.goToNewDamage()
			}
		}
	}

	/**
	 * Only the send label is touched here, and only to switch it to send. The declare button and
	 * both listeners keep what updateButtons last set.
	 */
	fun refreshDamagesList(damageList: List<GlideFeedbackReport>) {
		groupDamages(damageList)
		binding.damagesRecyclerView.adapter?.notifyDataSetChanged()
		if (containsNewDamage())
			binding.nothingToDeclareButton.text = getString(R.string.SIGN_UP_FINISH_SEND)
	}

	private fun groupDamages(damagesList: List<GlideFeedbackReport>) {
		damagesMap.clear()
		// With no reports no buckets are created, so the rebuilt list is empty and no headers
		// show.
		if (damagesList.isNotEmpty()) {
			// This order gives the sections front, right, back, left, other.
			damagesMap[GlideVehiclePart.FRONT] = mutableListOf()
			damagesMap[GlideVehiclePart.RIGHT] = mutableListOf()
			damagesMap[GlideVehiclePart.BACK] = mutableListOf()
			damagesMap[GlideVehiclePart.LEFT] = mutableListOf()
			damagesMap[GlideVehiclePart.OTHER] = mutableListOf()
			// The safe call skips a report whose part has no bucket here.
			damagesList.forEach { damage ->
				damagesMap[damage.vehiclePart]?.add(damage)
			}
			// Reports with a local id go first, then ordered by translated area, type and newest date
			damagesMap.keys.forEach { key ->
				damagesMap[key]?.sortWith { o1, o2 ->
					val o1LocalId = o1.localId ?: ""
					val o2LocalId = o2.localId ?: ""
					val o1Area = o1.area?.let { context?.getTranslationFromName(it) }
					val o2Area = o2.area?.let { context?.getTranslationFromName(it) }
					val o1Type = o1.type?.let { context?.getTranslationFromName(it) }
					val o2Type = o2.type?.let { context?.getTranslationFromName(it) }
					// If either side lacks a translated area or type, including when the context
					// is gone, the pair counts as equal. The stable sort then keeps their incoming
					// order.
					if (o1Area == null || o2Area == null || o1Type == null || o2Type == null) {
						0
					} else {
						// A blank or null localId sorts after a non-blank one: with o1 blank and
						// o2 "a1", returning 1 puts o1 second.
						if (o1LocalId.isBlank() && !o2LocalId.isBlank()) {
							1
						} else if (!o1LocalId.isBlank() && o2LocalId.isBlank()) {
							-1
						} else if (o1Area == o2Area) {
							if (o1Type == o2Type) {
								// Arguments are swapped so newer dates come first; a missing date
								// on either side counts as equal.
								o1.createdDate?.let { o2.createdDate?.compareTo(it) } ?: 0
							} else {
								o1Type.compareTo(o2Type)
							}
						} else {
							o1Area.compareTo(o2Area)
						}
					}
				}
			}
		}
		// Refilled in place so the adapter built in init sees the new rows after a notify.
		this.damagesList.clear()
		this.damagesList.addAll(getDamagesListWithSections(damagesMap))
	}

	/**
	 * Adds a Pair(part, size) header before each non-empty bucket and skips empty ones. Example:
	 * FRONT with two reports and BACK with one give [(FRONT,2), r1, r2, (BACK,1), r3].
	 */
	private fun getDamagesListWithSections(map: MutableMap<GlideVehiclePart, out List<GlideFeedbackReport>>): List<Any> {
		val list = mutableListOf<Any>()
		for (key in map.keys) {
			val damages = map[key] ?: continue
			if (damages.isNotEmpty()) {
				list.add(Pair(key, damages.size))
				list.addAll(damages)
			}
		}
		return list
	}

	/**
	 * Reports with a non-blank localId count as new.
	 */
	private fun containsNewDamage(): Boolean {
		return damagesMap.any {
			it.value.any { report -> !report.localId.isNullOrBlank() }
		}
	}

	override fun openDamageReport(report: GlideFeedbackReport) {
		val context = requireContext()
		Navigator.goToDamageDetails(context, report)
	}

	override fun editDamageReport(report: GlideFeedbackReport) {
		(activity as? GlideDamageReportActivity)?.goToEditDamage(report)
	}

	/**
	 * Runs only after the user confirms. Rebuilding the flat list updates the header count and
	 * drops a header whose bucket became empty; the activity is told last.
	 */
	override fun onDeleteReport(report: GlideFeedbackReport) {
		showDeleteReportConfirmation {
			// Removal matches by equals and does nothing when the part has no bucket.
			damagesMap[report.vehiclePart]?.remove(report)
			damagesList.clear()
			damagesList.addAll(getDamagesListWithSections(damagesMap))
			binding.damagesRecyclerView.adapter?.notifyDataSetChanged()
			(activity as? GlideDamageReportActivity)?.removeReport(report)
		}
	}

	private fun showDeleteReportConfirmation(onPositiveBtnClick: () -> Unit) {
		DialogFactory.showAlertDialog(requireActivity(),
			title = getString(R.string.GL_DAMAGE_DELETE_TITLE),
			message = getString(R.string.GL_DAMAGE_DELETE_DESC),
			negativeButtonText = getString(R.string.NO),
			positiveButtonText = getString(R.string.YES),
			onPositiveButtonClick = { onPositiveBtnClick() })
	}

	companion object {
		/**
		 * Tags read back through tag in init and updateButtons to choose the screen mode.
		 */
		val TAG_EXISTING_DAMAGES = DamagesListFragment::class.java.name + "existing"
		val TAG_USER_DAMAGES = DamagesListFragment::class.java.name + "userDamages"
		private const val ARG_DAMAGES_LIST = "damagesList"
		/**
		 * The reports travel in the arguments bundle so init can read them back under
		 * ARG_DAMAGES_LIST.
		 */
		fun newInstance(damageList: ArrayList<GlideFeedbackReport>): DamagesListFragment {
			val bundle = Bundle()
			bundle.putParcelableArrayList(ARG_DAMAGES_LIST, damageList)
			val fragment = DamagesListFragment()
			fragment.arguments = bundle
			return fragment
		}
	}
}
