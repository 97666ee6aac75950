package es.milevik.carsharing.damages.recycler.viewholder

import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.damages.IDamageTypeListener
import es.milevik.carsharing.databinding.DamageTypeItemBinding
import es.milevik.carsharing.model.IncidentType

class DamageTypesViewHolder(
    binding: DamageTypeItemBinding,
    val listener: IDamageTypeListener
) : BaseViewHolder<DamageTypeItemBinding>(
    binding
) {
    /**
     * Resolves the type's string resource for the checkbox label.
     */
    fun bind(incidentType: IncidentType) {
        with(binding) {
            val displayText = getString(incidentType.idRes)
            damageCheckbox.text = displayText
            // A recycled checkbox keeps its checked state from its last row, so it is set from the
            // listener's selection with no callback, which that setting would fire.
            damageCheckbox.setOnCheckedChangeListener(null)
            damageCheckbox.isChecked = listener.isDamageTypeChecked(incidentType)
            damageCheckbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) listener.onDamageTypeChecked(incidentType)
                else listener.onDamageTypeUnchecked(incidentType)
            }
        }
    }
}
