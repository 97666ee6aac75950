/*
 * Screen that lists subscriptions. newInstance marks the ones the user holds by matching their ids
 * against the active subscriptions, then stores the list in the fragment. When the base class
 * calls init, the list is sorted by value and the "has at least one subscription" flag is worked
 * out. Both are then handed to a SubscriptionsFormAdapter on the recycler view. Registered
 * observers are dropped in onStop.
 */
package es.milevik.carsharing.profile.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import es.milevik.carsharing.R
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.databinding.SubscriptionsFragmentBinding
import es.milevik.carsharing.model.ActiveSubscription
import es.milevik.carsharing.model.Subscription

class SubscriptionsFragment : ViewBindingBaseFragment<SubscriptionsFragmentBinding>() {
    override val bindingInflater: (LayoutInflater) -> SubscriptionsFragmentBinding = { inflater ->
        SubscriptionsFragmentBinding.inflate(inflater)
    }

    interface Observer {
        fun onNextClicked()
    }

    private var mFields: List<Subscription> = listOf()
    private var activeList: List<ActiveSubscription> = listOf()
    private val observers = mutableSetOf<Observer>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        inflater.inflate(R.layout.subscriptions_fragment, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        initForm()
    }

    private fun initForm() {
        val recyclerView = binding.recyclerView

        binding.zityToolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }

        // Ascending by value: values 9.99, 4.99 and 19 are shown as 4.99, 9.99, 19.
        mFields =
            mFields.sortedBy {
                it.value
            }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // True if any subscription is marked as subscribed; every row gets this same flag.
        val hasAtLeastOneSubscription = mFields.any { it.userIsSubscribed }

        val subscriptionAdapter =
            SubscriptionsFormAdapter(
                mFields.toMutableList(),
                context = requireContext(),
                hasAtLeastOneSubscription = hasAtLeastOneSubscription,
            )
        // Because the adapter already holds a copy of mFields, this call clears that copy and
        // refills it with the same items.
        subscriptionAdapter.setFormItems(mFields)
        recyclerView.adapter = subscriptionAdapter
    }

    companion object {
        private const val TAG = "SubscriptionsFragment"

        fun newInstance(
            formItems: List<Subscription>,
            activeList: List<ActiveSubscription>,
        ): SubscriptionsFragment {
            val fragment = SubscriptionsFragment()
            // If two active entries share a subscriptionId, associateBy keeps the last one.
            val subscriptionMap = activeList.associateBy { it.subscriptionId }
            val itemsToShow =
                formItems
                    .map { subscription ->
                        subscription.apply {
                            if (subscriptionMap.containsKey(subscription.id)) {
                                userIsSubscribed = true
                                activeSubscription = subscriptionMap[subscription.id]
                            }
                        }
                    }
            fragment.mFields = itemsToShow
            return fragment
        }
    }
}
