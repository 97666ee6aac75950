package es.milevik.carsharing.profile.subscriptions

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import es.milevik.carsharing.model.Subscription

/**
 * Base for subscription list rows; boundItem is the item from the most recent bind call.
 */
abstract class SubscriptionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(formItem: Subscription,  hasAtLeastOneSubscription: Boolean)
    abstract fun onButtonClicked()
    abstract val boundItem: Subscription
}
