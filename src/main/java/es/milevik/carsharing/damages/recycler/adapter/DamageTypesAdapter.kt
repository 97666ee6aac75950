/*
 * Shows incident types as checkbox rows. setList replaces the backing list and redraws every row.
 * Each view holder gets an inflated item binding and the shared listener, and is bound to the
 * incident type at its position.
 */
package es.milevik.carsharing.damages.recycler.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.damages.IDamageTypeListener
import es.milevik.carsharing.damages.recycler.viewholder.DamageTypesViewHolder
import es.milevik.carsharing.databinding.DamageTypeItemBinding
import es.milevik.carsharing.model.IncidentType

class DamageTypesAdapter(
    val listener: IDamageTypeListener
) : BaseRecyclerViewAdapter<DamageTypesViewHolder>() {

    private var damageTypesList: ArrayList<IncidentType> = mutableListOf<IncidentType>() as ArrayList<IncidentType>

    override fun getItemCount() = damageTypesList.size

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ) = DamageTypesViewHolder(
        binding = DamageTypeItemBinding.inflate(inflater, parent, false),
        listener = listener
    )

    override fun onBindViewHolder(holder: DamageTypesViewHolder, position: Int) {
        damageTypesList[position]?.let(holder::bind)
    }

    /**
     * Clearing before adding makes each call a full replacement, so an empty list leaves no rows.
     */
    fun setList(incidentTypes: List<IncidentType>) {
        damageTypesList.clear()
        damageTypesList.addAll(incidentTypes)
        notifyDataSetChanged()
    }
}
