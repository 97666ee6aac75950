/*
 * Shows a heading row in the payment profiles list, choosing between the active-profile subtitle
 * and the other-profiles subtitle from one flag the adapter passes in.
 */
package es.milevik.carsharing.profile.payment.glide

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.databinding.PaymentProfileSectionTitleBinding

class PaymentProfileSectionViewHolder(
    binding: PaymentProfileSectionTitleBinding
) : BaseViewHolder<PaymentProfileSectionTitleBinding>(binding) {

    fun bind(isActiveTitle: Boolean) {
        if (isActiveTitle) {
            binding.sectionTitle.text = getString(R.string.GL_PAYMENT_ACTIVEPROFILE_SUBTITLE)
        } else {
            binding.sectionTitle.text = getString(R.string.GL_PAYMENT_OTHERPROFILES_SUBTITLE)
        }
    }
}
