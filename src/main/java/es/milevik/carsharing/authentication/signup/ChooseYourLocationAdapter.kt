package es.milevik.carsharing.authentication.signup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.databinding.ZityLocationItemBinding

class ChooseYourLocationAdapter(
    private var locations: List<ServiceLocation>,
    private val listener: OnLocationClickListener
) : RecyclerView.Adapter<ChooseYourLocationAdapter.LocationViewHolder>() {

    // Function to update the data in the adapter and notify the changes
    fun updateData(newLocations: List<ServiceLocation>) {
        // The list is stored by reference. Later changes to the caller's list show after the next
        // notify without another call here.
        locations = newLocations
        // Every row is rebound, since the adapter does not track which items changed.
        notifyDataSetChanged()  // Notifies the RecyclerView that the data has changed
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val binding = ZityLocationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LocationViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locations[position]
        holder.bind(location)
    }

    override fun getItemCount(): Int = locations.size

    class LocationViewHolder(
        private val binding: ZityLocationItemBinding,
        private val listener: OnLocationClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(location: ServiceLocation) {
            // Names are shown in upper case using the device's default locale.
            binding.locationName.text = location.name.uppercase()

            // Set the click listener for the location
            binding.locationName.setOnClickListener {
                listener.onLocationClick(location)
            }

            // Disable the item when the location is not enabled
            binding.locationName.isEnabled = location.isEnabled
        }
    }
}
