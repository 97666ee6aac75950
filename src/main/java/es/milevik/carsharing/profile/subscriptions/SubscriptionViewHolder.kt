/*
 * Binds one Subscription to a SubscriptionView row. It picks texts for the device language, with
 * each text falling back to the subscription's own fields and then to a fixed English string. It
 * then fills the title, the cost, a description with a bold part and a "more info" link that opens
 * a URL. bind must run before boundItem is read, since both lateinit fields are first set there.
 */
package es.milevik.carsharing.profile.subscriptions

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.NumberFormats
import es.milevik.carsharing.common.extensions.format
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.ui.widget.SubscriptionView
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.common.utils.SpanUtils
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.model.SubscriptionLang
import java.util.Locale

class SubscriptionViewHolder(private val view: SubscriptionView) : SubscriptionItemHolder(view) {
    private val TAG: String = "SubscriptionViewHolder"

    private lateinit var mContext: Context
    private lateinit var mFormItem: Subscription

    override val boundItem: Subscription
        get() = mFormItem

    override fun onButtonClicked() {}

    override fun bind(formItem: Subscription, hasAtLeastOneSubscription: Boolean) {
        mFormItem = formItem
        mContext = view.context
        view.setSubscription(formItem)
        view.setHasAtLeastOneSubscription(hasAtLeastOneSubscription)

        val lang = Locale.getDefault().language
        // Looks up the translation keyed by the language code, such as "es". The "default" entry
        // is used only if that lookup throws; a null result instead makes each text below fall
        // back to the subscription's own field.
        val langTexts: SubscriptionLang? = try {
            formItem.translations?.get(lang)
        } catch (e: Exception) {
            formItem.translations?.get("default")
        }

        // Layout params are replaced on every bind: full width, wrapped height, and R.dimen.small
        // above and below.
        view.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = view.resources.getDimension(R.dimen.small).toInt()
            bottomMargin = view.resources.getDimension(R.dimen.small).toInt()
        }

        // For example, with no translation and a null name, the title becomes "Subscription".
        val name = langTexts?.name ?: formItem.name ?: "Subscription"
        view.title = name

        view.costText =
            view.rootView.context.getString(
                R.string.MY_SUBSCRIPTIONS_CARD_VALUE,
                formItem.value.format(NumberFormats.TwoOptionalDecimals),
            )

        val description = langTexts?.description ?: formItem.description ?: ""
        // The formatted string must contain "*" after the description, or substring throws. For
        // example, "Unlimited km*" with description "Unlimited km" bolds indices 0 to 12. An empty
        // description matches at index 0, so the bold runs from the start up to the asterisk.
        val descriptionString: String =
            mContext.getString(R.string.MY_SUBSCRIPTIONS_CARD_DESC, description)
        // Bold the text from the description up to the asterisk
        view.descText =
            SpanUtils.createBoldSpan(
                context = mContext,
                text = descriptionString,
                phrase = descriptionString.substring(
                    descriptionString.indexOf(description),
                    descriptionString.indexOf("*"),
                ),
            )
        val urlText = langTexts?.urlText ?: formItem.urlText ?: "More info"
        val moreInfo = mContext.getString(R.string.MY_SUBSCRIPTIONS_CARD_MORE_INFO, urlText)
        // Only the urlText part of the formatted string becomes clickable, coloured with
        // onSecondary.
        view.moreInfoText =
            SpanUtils.createClickableSpan(
                view.rootView.context,
                moreInfo,
                urlText,
                foregroundColorRes = R.color.onSecondary,
            )
        view.setMoreInfoTextOnClick {
            // The URL is resolved when the link is clicked; if neither the translation nor the
            // subscription has one, the click does nothing.
            val url = langTexts?.url ?: formItem.url ?: return@setMoreInfoTextOnClick
            try {
                view.context.launchUrl(url)
            } catch (e: Exception) {
                // Launch failures are logged and not rethrown, so a bad URL cannot crash the row.
                Logger.e(TAG, "Failed to launch url. Cause: ${e.message}")
            }
        }
        view.initFromAttributes()
    }
}
