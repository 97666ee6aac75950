/*
 * Shows a mutable list of legal documents in a RecyclerView. Each row is bound to a
 * LegalDocumentsViewHolder, and every row shares the adapter's single IDocumentsList listener.
 * setLegalDocuments replaces the held list, and setDocumentsState then rewrites the acceptance
 * flags of the held documents. Both refresh every row.
 */
package es.milevik.carsharing.authentication.signup.legaldocuments

import android.view.LayoutInflater
import android.view.ViewGroup

import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.databinding.ViewholderLegalDocumentBinding

class LegalDocumentsAdapter(
    private val listener: IDocumentsList
) :
    BaseRecyclerViewAdapter<LegalDocumentsViewHolder>() {
    private val documents: MutableList<LegalDocument> = ArrayList()
    private val TAG = "LegalDocumentsAdapter"
    override fun getItemCount(): Int = documents.size

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): LegalDocumentsViewHolder =
        LegalDocumentsViewHolder(
            ViewholderLegalDocumentBinding.inflate(
                inflater,
                parent,
                false
            )
        ).withListener(listener)

    override fun onBindViewHolder(holder: LegalDocumentsViewHolder, position: Int) {
        holder.setLegalDocument(documents[position])
    }

    /**
     * Each held document takes isAccept from the passed document with the same id, else
     * defaultAccept. For example, held A and B with only A passed as accepted and a default of
     * false gives A true and B false. Passed entries with no held match are ignored.
     */
    fun setDocumentsState(legalDocuments: List<LegalDocument>, defaultAccept: Boolean) {
        try {
            documents.forEach { document ->
                document.isAccept = legalDocuments.firstOrNull { legal ->
                    legal.id == document.id
                }?.isAccept ?: defaultAccept
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to set selection of all docs.")
        }
    }

    fun setLegalDocuments(newDocuments: List<LegalDocument>) {
        documents.clear()
        documents.addAll(newDocuments)
        notifyDataSetChanged()
    }
}
