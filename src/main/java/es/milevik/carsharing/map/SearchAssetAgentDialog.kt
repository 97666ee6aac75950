/*
 * Lets an agent find a vehicle already held in VehicleManager by typing part of its plate.
 * showInstance keeps at most one dialog per owning context. init wires the close button, text
 * changes and pull-to-refresh to search. search filters the vehicles and installs a fresh adapter
 * whose book, unlock and address callbacks dismiss the dialog before calling the caller's
 * function.
 */
package es.milevik.carsharing.map

import android.content.Context
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.managers.VehicleManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.AgentAssetFilterDialogBinding
import es.milevik.carsharing.model.CarouselItem

/**
 * Agent search of a vehicle by plate among the vehicles loaded on the map; each action of a found
 * vehicle is handed to the caller and closes the dialog.
 */
class SearchAssetAgentDialog(
    context: Context,
    private val onClickBook: (CarouselItem) -> Unit,
    private val onClickUnlock: (CarouselItem) -> Unit,
    private val onClickAddress: (CarouselItem) -> Unit
) : ViewBindingBaseDialog<AgentAssetFilterDialogBinding>(
    context,
    R.style.TranslucentDialogTheme
) {

    /**
     * Compared by identity in showInstance to decide whether the held dialog can be reused.
     */
    private val ownerContext = context

    companion object {
        private var instance: SearchAssetAgentDialog? = null

        fun showInstance(
            context: Context,
            onClickBook: (CarouselItem) -> Unit,
            onClickUnlock: (CarouselItem) -> Unit,
            onClickAddress: (CarouselItem) -> Unit
        ) {
            // A new dialog is built only when none is held or the held one belongs to another
            // context. On reuse, the callbacks passed here are not applied, and the held dialog
            // keeps the ones it was built with.
            if (instance == null || instance?.ownerContext !== context) {
                instance = SearchAssetAgentDialog(context, onClickBook, onClickUnlock, onClickAddress).apply {
                    // Clears the holder only if it still points at this dialog. Dismissing an
                    // older dialog after a newer one replaced it therefore leaves the newer one
                    // held.
                    setOnDismissListener { if (instance === this) instance = null }
                }
            }
            // Skips show when the held dialog is already on screen, so repeated calls open it only
            // once.
            if (instance?.isShowing == false) instance?.show()
        }
    }

    override fun onCreateBinding() = AgentAssetFilterDialogBinding.inflate(layoutInflater)

    override fun init() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.rvAgentAssetSearchList.layoutManager = LinearLayoutManager(context)
        binding.searchEditText.doAfterTextChanged { search(it?.toString().orEmpty()) }
        // Reruns the search with the current text, so the list reflects VehicleManager's vehicles
        // at that moment. The refresh spinner is then stopped here directly.
        binding.strAgentAssetSearch.setOnRefreshListener {
            search(binding.searchEditText.text?.toString().orEmpty())
            binding.strAgentAssetSearch.isRefreshing = false
        }
        // Starts with an empty query, so the list is empty and the empty view shows until the
        // agent types.
        search("")
    }

    /** Plates are matched ignoring case and spaces; an empty query lists nothing. */
    private fun search(query: String) {
        // For example, the query "34 ab" becomes "34ab", which matches the plate "1234 ABC" once
        // its spaces are removed too and case is ignored.
        val plate = query.replace(" ", "")
        val found = if (plate.isEmpty()) emptyList() else VehicleManager.vehicles.values.filter {
            it.licensePlate.replace(" ", "").contains(plate, ignoreCase = true)
        }
        // A new adapter on each change replaces the whole list with the current matches.
        binding.rvAgentAssetSearchList.adapter = SearchAssetAdapter(
            found,
            { dismiss(); onClickBook(it) },
            { dismiss(); onClickUnlock(it) },
            { dismiss(); onClickAddress(it) }
        )
        binding.evSearchAssetAngentEmpty.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
    }
}
