/*
 * Binds one legal document to an item view. It shows the document's text as the title and makes
 * the whole item report the document's url when tapped.
 */
package es.milevik.carsharing.termsandconditions.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.common.firebase.model.TermsAndConditionElement
import es.milevik.carsharing.databinding.TermsAndConditionsItemBinding
import es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsListener

class TermsAndConditionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = TermsAndConditionsItemBinding.bind(itemView)
    fun bind(legalDocument: TermsAndConditionElement, clickListener: MenuTermsAndConditionsListener) {
        with(itemView) {
            binding.title.text = legalDocument.text
            setOnClickListener {
                // A null url is replaced before it reaches the listener, so the listener never
                // receives null. The click handler is set again on every bind, so a recycled view
                // reports the newly bound document.
                clickListener.onOptionClick(legalDocument.url ?: "")
            }
        }
    }
}
