/*
 * Builds a text message that invites someone to use a member code and opens the system share
 * chooser with it. The wording depends on the bonus condition. ON_TRIP uses the minimum-cost
 * template, which includes a cost clause only when minTripCost is above zero. ON_REGISTRATION uses
 * the sign-up template. Any other value, null included, shares an empty text.
 */
package es.milevik.carsharing.usecases.profile

import android.content.Context
import android.content.Intent
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.extensions.orZero
import es.milevik.carsharing.model.BONUS_CONDITION

class ShareMemberCodeUseCase(val context: Context) {

    fun sendCode(
        code: String,
        bonusAmount: Int?,
        minTripCost: Double?,
        bonusCondition: BONUS_CONDITION?,
    ) {
        var message =
            if (bonusCondition == BONUS_CONDITION.ON_TRIP) {
                var costMessage = ""
                // orZero turns null into 0, so a null or 0.0 minimum cost leaves the cost clause
                // empty.
                if (minTripCost.orZero() > 0) {
                    costMessage =
                        context.getString(
                            R.string.INVITE_FRIEND_SHARE_CODE2,
                            minTripCost.format(NumberFormats.TwoOptionalDecimals),
                        )
                }
                context.getString(
                    R.string.INVITE_FRIEND_SHARE_CODE_MINIMUM_COST,
                    code,
                    bonusAmount ?: 0,
                    costMessage,
                )
            } else {
                ""
            }

        // This replaces the empty default from the else branch; the two enum checks exclude each
        // other, so the ON_TRIP text is never overwritten.
        if (bonusCondition == BONUS_CONDITION.ON_REGISTRATION) {
            message = context.getString(R.string.INVITE_FRIEND_SHARE_CODE_SIGN_UP, code, bonusAmount ?: 0)
        }

        val sendIntent: Intent =
            Intent()
                .apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, message)
                    type = "text/plain"
                }

        // The chooser, titled with SHARE_WITH, lets the user pick the receiving app.
        val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.SHARE_WITH))
        context.startActivity(shareIntent)
    }
}
