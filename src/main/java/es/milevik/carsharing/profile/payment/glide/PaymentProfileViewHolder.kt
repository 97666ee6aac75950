/*
 * Renders one payment profile row: the company name, a status icon beside it, and, on the active
 * profile only, either the card details or an add-payment prompt. Taps go to the
 * PaymentActionsListener: edit, delete and add from the card area, and selection from the whole
 * row when the profile is inactive. The adapter passes a card only for the row at position 1;
 * every other row gets null.
 */
package es.milevik.carsharing.profile.payment.glide

import android.view.View

import androidx.annotation.DrawableRes

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.BaseViewHolder
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.databinding.PaymentProfileViewBinding
import es.milevik.carsharing.model.CardType

@Suppress("CheckResult")
class PaymentProfileViewHolder(
    binding: PaymentProfileViewBinding,
    private val listener: PaymentActionsListener
) : BaseViewHolder<PaymentProfileViewBinding>(binding) {

    fun bind(profile: GlideMemberProfile?, creditCard: GlideCreditCard?) {
        // A null profile counts as inactive, so it gets the grey outlined bullet and a clickable
        // row that reports null to the listener.
        val isActiveProfile = profile?.active == true
        binding.apply {
            profileName.text = profile?.superCompanyName.orEmpty()

            val divider = if (isActiveProfile) View.VISIBLE else View.GONE
            divider.also { this.divider.visibility = it }

            // The card block and the add-payment block never show together, and both stay hidden
            // on inactive rows whatever card is passed.
            var creditCardViewVisibility = if (isActiveProfile && creditCard != null) View.VISIBLE else View.GONE
            creditCardViewVisibility.also { creditCardLayout.visibility = it }

            val addPaymentLayoutVisibility = if (isActiveProfile && creditCard == null) View.VISIBLE else View.GONE
            addPaymentLayoutVisibility.also { addPaymentMethod.visibility = it }

            // Card fields and the edit and delete handlers are set only when a card exists;
            // otherwise only the add-payment tap is wired.
            if (creditCard != null) {
                cardNumber.text = creditCard.number
                cardValidity.apply {
                    text = this@PaymentProfileViewHolder.context.resources.getString(R.string.PAYMENT_VALID_CARD, creditCard.expiryMonth, creditCard.expiryYear)
                }
                cardIcon.setImageResource(
                    CardType
                        .fromBrand(creditCard.brand.orEmpty())
                        .imageRes
                )
                binding.editCard.setOnClickListener {
                    this@PaymentProfileViewHolder.listener.onEditCreditCard()
                }
                binding.deleteCard.setOnClickListener {
                    this@PaymentProfileViewHolder.listener.onDeleteCreditCard()
                }
            } else {
                addPaymentMethod.setOnClickListener {
                    this@PaymentProfileViewHolder.listener.onAddCreditCard()
                }
            }

            // For example, an active profile with an invalid card gets the red close icon, and an
            // active profile with no card gets 0, which clears the end drawable.
            @DrawableRes val bulletDrawableRes = when {
                !isActiveProfile -> R.drawable.circle_grey_outlined
                creditCard == null -> 0
                creditCard.isValid -> R.drawable.checkbox_green_filled
                else -> R.drawable.close_red_filled
            }
            profileName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, bulletDrawableRes, 0)

            // A red border marks an invalid card; rows without a card, including every inactive
            // row, use the grey border.
            if (creditCard != null && creditCard.isValid.not()) {
                binding.root.setBackgroundResource(R.drawable.background_white_with_red_border)
            } else {
                binding.root.setBackgroundResource(R.drawable.bg_white_border_grey)
            }

            // Only inactive rows respond to taps, so the user can switch to them; the active row
            // is made unclickable.
            if (isActiveProfile) {
                binding.root.isClickable = false
            } else {
                binding.root.isClickable = true
                binding.root.setOnClickListener {
                    this@PaymentProfileViewHolder.listener.onSelectInactiveProfile(profile)
                }
            }
        }
    }
}
