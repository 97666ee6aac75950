/*
 * Binds one help option to a row by setting its title and making a tap on the title pass that same
 * option to the listener given at bind time.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.databinding.HelpSystemItem1Binding
import es.milevik.carsharing.model.HelpSystemOption

class HelpSystemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: HelpSystemItem1Binding = HelpSystemItem1Binding.bind(itemView)

    /**
     * The click listener is replaced on each bind, so a recycled row reports its current option.
     */
    fun setOptionData(option: HelpSystemOption, clickListener: HelpSystemOptionsListener) {
        binding.tvAboutItemTitle.text = option.textResId
        // Only the title view responds to taps, not the whole row.
        binding.tvAboutItemTitle.setOnClickListener {
            clickListener.onOptionClick(option)
        }
    }
}
