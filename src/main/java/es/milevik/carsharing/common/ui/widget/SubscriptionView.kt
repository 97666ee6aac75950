/*
 * Shows one subscription plan card whose layout depends on whether the user is subscribed to it.
 * Callers set the subscription and hasAtLeastOneSubscription and then call initFromAttributes to
 * apply them. The setters alone change no views, and the call made from init sees a null
 * subscription, so it changes nothing. initFromAttributes picks the subscribed or the unavailable
 * styling, while the button listeners are set up once in initButtons and read subscription only
 * when clicked, so they follow later setSubscription calls.
 */
package es.milevik.carsharing.common.ui.widget

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.databinding.SubscriptionItemBinding
import es.milevik.carsharing.model.Subscription
import es.milevik.carsharing.profile.subscriptions.CancelSubscriptionDialog

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class SubscriptionView(context: Context) : ConstraintLayout(context) {

  private val TAG = "SubscriptionView"

  /**
   * Inflating with attachToRoot true adds the item layout as a child of this view.
   */
  private val binding: SubscriptionItemBinding =
    SubscriptionItemBinding.inflate(LayoutInflater.from(context), this, true)

  private var subscription: Subscription? = null

  private var hasAtLeastOneSubscription: Boolean = false

  private var moreInfoClickListener: OnClickListener? = null

  init {
    initFromAttributes()
    initButtons()
  }

  fun getSubscription(): Subscription? = subscription

  fun setSubscription(subscription: Subscription?) {
    this.subscription = subscription
  }

  fun getHasAtLeastOneSubscription(): Boolean = hasAtLeastOneSubscription

  fun setHasAtLeastOneSubscription(hasAtLeastOneSubscription: Boolean) {
    this.hasAtLeastOneSubscription = hasAtLeastOneSubscription
  }

  var title: String
    get() = binding.title.text.toString()
    set(value) {
      binding.title.text = value
    }

  /**
   * Text shown in the cost text view.
   */
  var costText: String
    get() = binding.costText.text.toString()
    set(value) {
      binding.costText.text = value
    }

  /**
   * Text shown in the description text view.
   */
  var descText: SpannableString
    get() = SpannableString.valueOf(binding.descText.text)
    set(descText) {
      binding.descText.text = descText
    }

  /**
   * Text shown in the "More Info" text view.
   */
  var moreInfoText: SpannableString
    get() = SpannableString.valueOf(binding.moreInfoText.text)
    set(moreInfoText) {
      binding.moreInfoText.text = moreInfoText
    }

  fun getMoreInfoTextOnClick(): OnClickListener? = moreInfoClickListener

  /**
   * Sets the click listener for the "More Info" text view.
   *
   * @param listener The click listener to be set.
   */
  fun setMoreInfoTextOnClick(listener: OnClickListener?) {
    binding.moreInfoText.setOnClickListener(listener)
    // The listener is kept here so that getMoreInfoTextOnClick can return it.
    moreInfoClickListener = listener
  }

  /**
   * Updates the layout according to the subscription state.
   */
  fun initFromAttributes() {
    val binding = binding

    // Subscribed branch: the buy button is hidden and the footer shows the end date, while the
    // unsubscribe button is shown only when the active subscription renews.
    if (hasAtLeastOneSubscription && subscription != null && subscription!!.userIsSubscribed) {
      binding.buttonUnsub.visibility =
        if ((subscription != null && subscription!!.activeSubscription != null && subscription!!.activeSubscription!!.renew)) VISIBLE else GONE

      binding.button.visibility = GONE

      binding.footer.visibility = VISIBLE

      try {
        // The end date string must match yyyy-MM-dd HH:mm:ss. Only the date part is kept and one
        // day is subtracted, so an end at 00:00:00 on the 15th is shown as the 14th, in dd/MM/yyyy
        // form.
        val endDate = subscription?.activeSubscription?.endDate

        binding.footerText.text = binding.root.context.getString(
          R.string.MY_SUBSCRIPTIONS_SUBBED_UNTIL,
          LocalDate.parse(
            endDate,
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
          ).minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        )
      } catch (e: Exception) {
        // A missing or malformed end date makes parse throw; the footer text then keeps whatever
        // it held before.
        Logger.e(TAG, "Could not parse subscription end date")
      }

      binding.subscriptionIcon.visibility = INVISIBLE

      binding.subscriptionIconAnimation.visibility = VISIBLE
    }

    // Non-subscribed branch: the card is greyed out and the footer states that the plan is
    // unavailable. When neither condition holds, no view is changed.
    if (hasAtLeastOneSubscription && subscription != null && !subscription!!.userIsSubscribed) {
      val onSurfaceGreyColor = ContextCompat.getColor(
        binding.root.context,
        R.color.onSurfaceGrey
      )

      val onSubColor = ContextCompat.getColor(
        binding.root.context,
        R.color.onSecondary
      )

      val onSurfaceColor = ContextCompat.getColor(
        binding.root.context,
        R.color.onSurface
      )

      binding.title.setTextColor(onSurfaceColor)

      // Cost text must be grey
      binding.costText.setTextColor(onSurfaceGreyColor)

      // Desc text must be grey
      binding.descText.setTextColor(onSurfaceGreyColor)

      binding.subscriptionIcon.visibility = VISIBLE

      binding.subscriptionIconAnimation.visibility = GONE

      binding.button.visibility = GONE

      binding.footer.visibility = VISIBLE

      // Footer background must be grey
      binding.footer.setBackgroundColor(onSurfaceGreyColor)

      // Footer contents must not have icons
      binding.footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

      // Footer text color must be on sub
      binding.footerText.setTextColor(onSubColor)

      binding.footerText.textAlignment = TEXT_ALIGNMENT_VIEW_START
      binding.footerText.text = binding.root.context.getString(
        R.string.MY_SUBSCRIPTIONS_PLAN_UNAVAILABLE
      )
    }
  }

  private fun initButtons() {
    val binding = binding

    binding.button.setOnClickListener(
      OnClickListener {
        // subscription is read at click time and may be null when it is passed to the navigator.
        MainNavigator.goToSubscriptionsShoppingCart(subscription)
      }
    )

    binding.buttonUnsub.setOnClickListener(
      OnClickListener {
        // Without an active subscription the click does nothing.
        subscription?.activeSubscription?.let { activeSubscription ->
          CancelSubscriptionDialog.showInstance(context, activeSubscription)
        }
      }
    )
  }
}
