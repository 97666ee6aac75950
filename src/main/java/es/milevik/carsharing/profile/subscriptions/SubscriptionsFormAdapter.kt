/*
 * Adapter that shows a list of Subscription items, one row each. Each row is a
 * SubscriptionViewHolder wrapping a new SubscriptionView built from the adapter's context. The
 * same hasAtLeastOneSubscription flag is passed to every bind.
 */
package es.milevik.carsharing.profile.subscriptions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import es.milevik.carsharing.common.ui.base.BaseRecyclerViewAdapter
import es.milevik.carsharing.common.ui.widget.SubscriptionView
import es.milevik.carsharing.model.Subscription

class SubscriptionsFormAdapter(
    private val formItems: MutableList<Subscription> = mutableListOf(),
    private val context: Context,
    private var hasAtLeastOneSubscription: Boolean = false,
) : BaseRecyclerViewAdapter<SubscriptionItemHolder>() {
    private val holders = mutableListOf<SubscriptionItemHolder>()

    override fun getItemCount(): Int = formItems.size


    /**
     * Replaces the whole list in place. If the list was empty before, it reports a range insert,
     * for example 0 to 3 for three new items; otherwise it asks for a full refresh.
     */
    fun setFormItems(newFormItems: List<Subscription>) {
        val wasEmpty = formItems.isEmpty()
        formItems.clear()
        formItems += newFormItems
        if (wasEmpty) {
            notifyItemRangeInserted(0, newFormItems.size)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Matches holders by equality of their bound Subscription.
     */
    fun getItemHolder(item: Subscription): SubscriptionItemHolder? = holders.find { it.boundItem == item }

    /**
     * Item ids are just positions, so an id follows the slot and not the subscription.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): SubscriptionItemHolder {
        val holder =
            SubscriptionViewHolder(SubscriptionView(context))
        return holder
    }

    override fun onBindViewHolder(
        holder: SubscriptionItemHolder,
        position: Int,
    ) {
        // Marking the holder non-recyclable keeps RecyclerView from putting it in the pool for
        // reuse.
        holder.setIsRecyclable(false)
        val item = formItems[position]
        holder.bind(item, hasAtLeastOneSubscription)
    }
}
