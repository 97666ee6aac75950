/*
 * Lists help-system options in a RecyclerView. Each row inflates the same item layout and receives
 * its option and the shared listener through the view holder.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.R
import es.milevik.carsharing.model.HelpSystemOption

import java.util.ArrayList

class HelpSystemAdapter(
    private val options: ArrayList<HelpSystemOption>,
    private val listener: HelpSystemOptionsListener
) :
    RecyclerView.Adapter<HelpSystemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpSystemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.help_system_item_1, parent, false)
        return HelpSystemViewHolder(view)
    }

    override fun onBindViewHolder(holder: HelpSystemViewHolder, position: Int) {
        // This runs on every bind, including recycled holders, so each holder gets the option for
        // its current position and the listener each time.
        holder.setOptionData(options[position], listener)
    }

    override fun getItemCount() = options.size
}
