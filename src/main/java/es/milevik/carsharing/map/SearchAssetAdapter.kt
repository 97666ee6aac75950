/*
 * Binds a fixed list of CarouselItem entries into RecyclerView rows, each inflated from
 * vehicle_in_park_info_view and drawn by the VehicleInfoView inside it. For every row,
 * onBindViewHolder hands the item to the view holder and then wires that view's book, unlock and
 * address taps to the three callbacks supplied by the caller, each receiving the row's item.
 */
package es.milevik.carsharing.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.widget.VehicleInfoView
import es.milevik.carsharing.model.CarouselItem

class SearchAssetAdapter(
    private val vehicles: List<CarouselItem>,
    val onClickBook: (CarouselItem) -> Unit,
    val onClickUnlock: (CarouselItem) -> Unit,
    val onClickAddress: (CarouselItem) -> Unit
) : RecyclerView.Adapter<SearchAssetAdapter.SearchAssetViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAssetViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.vehicle_in_park_info_view, parent, false)
        return SearchAssetViewHolder(view)
    }

    override fun getItemCount(): Int = vehicles.size

    private fun getItem(position: Int): CarouselItem = vehicles[position]

    override fun onBindViewHolder(holder: SearchAssetViewHolder, position: Int) {
        holder.bind(getItem(position))

        // Each lambda captures the position given to this bind call and reads vehicles at that
        // index when tapped, rather than holding the item passed to bind.
        holder.setOnBookButtonClickListener { onClickBook(vehicles[position]) }
        holder.setOnUnlockButtonClickListener { onClickUnlock(vehicles[position]) }
        holder.setOnclickAddressButtonClickListener { onClickAddress(vehicles[position]) }

    }

    inner class SearchAssetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable lookup: if the inflated layout has no vehicle_info_view, bind and all three
         * listener setters silently do nothing.
         */
        private val vehicleInfoView: VehicleInfoView? = itemView.findViewById(R.id.vehicle_info_view)

        fun bind(carouselItem: CarouselItem) {

            vehicleInfoView?.bind(carouselItem.vehicle, false)
        }

        fun setOnBookButtonClickListener(listener: () -> Unit) {
            vehicleInfoView?.setOnBookButtonClickListener { listener.invoke() }
        }

        fun setOnUnlockButtonClickListener(listener: () -> Unit) {
            vehicleInfoView?.setOnUnlockButtonClickListener { listener.invoke() }
        }

        fun setOnclickAddressButtonClickListener(listener: () -> Unit) {
            vehicleInfoView?.setOnAddressClickListener { listener() }
        }
    }
}
