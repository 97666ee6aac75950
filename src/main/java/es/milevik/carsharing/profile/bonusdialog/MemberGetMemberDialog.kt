/*
 * Shows a referral invitation dialog. showInstance keeps at most one instance in a companion
 * field, gives it the referral data and shows it. init turns that data into the description,
 * subtitle and code texts. The description depends on the bonus condition and, for trip bonuses,
 * on the minimum trip cost. The send button sends an event and passes the same referral fields to
 * ShareMemberCodeUseCase.
 */
package es.milevik.carsharing.profile.bonusdialog

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.MemberGetMemberDialogBinding
import es.milevik.carsharing.model.BONUS_CONDITION
import es.milevik.carsharing.model.CustomerReferral
import es.milevik.carsharing.usecases.profile.ShareMemberCodeUseCase

class MemberGetMemberDialog(context: Context) :
    ViewBindingBaseDialog<MemberGetMemberDialogBinding>(context) {

    /**
     * Set by showInstance just before show(). While it is null, init leaves every referral text as
     * the layout defines it but still wires both buttons.
     */
    private var referralData: CustomerReferral? = null

    override fun onCreateBinding(): MemberGetMemberDialogBinding =
        MemberGetMemberDialogBinding.inflate(layoutInflater)

    override fun init() {
        setCanceledOnTouchOutside(true)
        binding.run {
            referralData?.let { referral ->

                if (referral.bonusCondition == BONUS_CONDITION.ON_TRIP) {
                    // A null minimum cost and a non-positive one both give the plain trip text, as
                    // with minTripCost 0.0 or null. Only a positive value such as 5.0 selects the
                    // minimum-cost text, which includes the formatted amount and the expiration
                    // days.
                    referral.minTripCost?.let { minTripCost ->
                        if (minTripCost <= 0.0) {
                            inviteFriendDesc.text = context.getString(
                                R.string.INVITE_FRIEND_DESCRIPTION_BOTTOM_TRIP,
                                referral.expirationDaysOrDefault()
                            )
                        } else {
                            inviteFriendDesc.text = context.getString(
                                R.string.INVITE_FRIEND_DESCRIPTION_BOTTOM_MINIMUM_COST,
                                referral.minTripCost.orZero().format(NumberFormats.TwoOptionalDecimals),
                                referral.expirationDaysOrDefault()
                            )
                        }
                    } ?: kotlin.run {
                        inviteFriendDesc.text = context.getString(
                            R.string.INVITE_FRIEND_DESCRIPTION_BOTTOM_TRIP,
                            referral.expirationDaysOrDefault()
                        )
                    }
                }

                // A condition that is neither ON_TRIP nor ON_REGISTRATION leaves the description
                // as the layout defines it.
                if (referralData!!.bonusCondition == BONUS_CONDITION.ON_REGISTRATION){
                    inviteFriendDesc.text = context.getString(R.string.INVITE_FRIEND_DESCRIPTION_BOTTOM_SIGN_UP, referral.expirationDaysOrDefault())
                }
                inviteFriendSubtitle.text = context.getString(
                    R.string.INVITE_FRIEND_DESCRIPTION,
                    referral.referrerBonus.orZero()
                )
                // Surrounding whitespace in the key is removed only for display; onSendButtonClick
                // passes referralKey as stored.
                inviteFriendCodeText.text = referral.referralKey.trim()
            }

            sendButton.setOnClickListener { onSendButtonClick() }
            toolbar.setOnBackButtonClickListener {
                dismiss()
            }
        }
    }

    private fun onSendButtonClick() {
        Injector.salesforceService.sendBonus4FriendsSendInvitationEvent()
        // With no referral data, this sends an empty code and null bonus, cost and condition
        // values.
        ShareMemberCodeUseCase(context).sendCode(
            code = referralData?.referralKey ?: "",
            bonusAmount = referralData?.bonus,
            minTripCost = referralData?.minTripCost,
            bonusCondition = referralData?.bonusCondition
        )
    }

    companion object {
        private var instance: MemberGetMemberDialog? = null

        /**
         * If the dialog is already showing, the new referral data is not assigned, so the open
         * dialog keeps its earlier content. The dismiss listener clears the field, so the next
         * call builds a fresh dialog with the context it is given.
         */
        fun showInstance(context: Context, referralData: CustomerReferral) {
            if (instance == null) {
                instance = MemberGetMemberDialog(context).apply {
                    setOnDismissListener { instance = null }
                }
            }
            if (instance?.isShowing != true) {
                instance?.let {
                    it.referralData = referralData
                    it.show()
                }
            }
        }
    }
}
