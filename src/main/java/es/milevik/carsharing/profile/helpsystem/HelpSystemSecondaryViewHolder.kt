/*
 * Binds one secondary help row: the label text goes into the title view, and tapping the title
 * navigates according to the help item's type.
 */
package es.milevik.carsharing.profile.helpsystem

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.databinding.HelpSystemItem2Binding
import es.milevik.carsharing.model.HelpItemType

class HelpSystemSecondaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: HelpSystemItem2Binding = HelpSystemItem2Binding.bind(itemView)

    fun setOptionData(option: HelpSystemSecondaryOption, clickListener: HelpSystemSecondaryOptionsListener) {
        with(itemView) {
            binding.tvAboutItemTitle.text = option.textResId
            // The click handler is replaced on every bind, so a recycled holder navigates for the
            // item it currently shows.
            binding.tvAboutItemTitle.setOnClickListener {
                when(option.sourceObject.type){
                    HelpItemType.TEXT_IMAGE, HelpItemType.TEXT_IMAGE_TRIP -> {
                        MainNavigator.goToHelpSystemInfo(option.sourceObject)
                    }

                    HelpItemType.TICKET -> {
                        // The ticket screen opens with only the help item; both other arguments
                        // are passed as null.
                        MainNavigator.goToHelpSystemOpenTicket(option.sourceObject, null, null)
                    }

                    HelpItemType.TRIP -> {
                        MainNavigator.goToHelpSystemPickTrip(option.sourceObject)
                    }
                }
            }
        }
    }
}
