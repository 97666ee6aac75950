/*
 * Feeds a RecyclerView with secondary help options: each row inflates help_system_item_2, and its
 * holder gets the option at that position plus the shared listener. The list is kept by reference,
 * so the row count follows its current size.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R

class HelpSystemSecondaryAdapter(
    private val options: ArrayList<HelpSystemSecondaryOption>,
    private val listener: HelpSystemSecondaryOptionsListener
) :  RecyclerView.Adapter<HelpSystemSecondaryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpSystemSecondaryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.help_system_item_2, parent, false)
        return HelpSystemSecondaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HelpSystemSecondaryViewHolder, position: Int) {
        holder.setOptionData(options[position], listener)
    }

    override fun getItemCount() = options.size
}
