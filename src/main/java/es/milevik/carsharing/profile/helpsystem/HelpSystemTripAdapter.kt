/*
 * Feeds a RecyclerView with HelpSystemOption rows using layout help_system_item_1; each bind
 * passes the option at that position and the shared listener to the holder. The list is kept by
 * reference, so getItemCount follows its current size.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.model.HelpSystemOption

class HelpSystemTripAdapter(
    private val options: ArrayList<HelpSystemOption>,
    private val listener: HelpSystemTripsOptionsListener
) :  RecyclerView.Adapter<HelpSystemTripViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpSystemTripViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.help_system_item_1, parent, false)
        return HelpSystemTripViewHolder(view)
    }

    override fun onBindViewHolder(holder: HelpSystemTripViewHolder, position: Int) {
        holder.setOptionData(options[position], listener)
    }

    override fun getItemCount() = options.size
}
