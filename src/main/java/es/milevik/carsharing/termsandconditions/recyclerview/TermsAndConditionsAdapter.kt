/*
 * Shows a list of legal documents in a RecyclerView, with one inflated item per document. The
 * single listener is passed to every holder, so a tap on any item reports that item's document to
 * the same callback.
 */
package es.milevik.carsharing.termsandconditions.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.milevik.carsharing.R
import es.milevik.carsharing.common.firebase.model.TermsAndConditionElement
import es.milevik.carsharing.termsandconditions.MenuTermsAndConditionsListener

class TermsAndConditionsAdapter(private val listener: MenuTermsAndConditionsListener) :
    RecyclerView.Adapter<TermsAndConditionsViewHolder>() {

    /**
     * The adapter keeps its own list, which setLegalDocuments replaces in full.
     */
    private val documents: MutableList<TermsAndConditionElement> = ArrayList()

    fun setLegalDocuments(newDocuments: List<TermsAndConditionElement>) {
        documents.apply {
            clear()
            addAll(newDocuments)
        }
        // The whole list is redrawn on each update because no diff is computed. An empty input
        // leaves an empty list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsAndConditionsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.terms_and_conditions_item, parent, false)
        return TermsAndConditionsViewHolder(view)
    }

    override fun onBindViewHolder(holder: TermsAndConditionsViewHolder, position: Int) {
        // The position comes from getItemCount, so it always indexes inside the current list.
        holder.bind(documents[position], listener)
    }

    override fun getItemCount(): Int {
        return documents.size
    }
}
