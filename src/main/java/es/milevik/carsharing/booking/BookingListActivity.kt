/*
 * Shows the member's bookings in a two-tab pager, upcoming and past, whose pages call back into
 * this activity to refresh, load more results or open a booking. init builds the pager before
 * attaching the TabLayoutMediator, then adds the listener that switches tab text styles. onResume
 * reloads both lists each time. Every request runs in lifecycleScope between setLoading(true) and
 * setLoading(false), and its result goes to the shared adapter through setData, which replaces, or
 * addData, which appends. Opening details first makes sure member data is present and, when the
 * booking's serviceId differs from the member's companyId, activates that profile before
 * navigating.
 */
package es.milevik.carsharing.booking

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import es.milevik.carsharing.R
import es.milevik.carsharing.booking.views.bookingList.BookingListPagerAdapter
import es.milevik.carsharing.booking.views.bookingList.BookingListPagerFragment
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingListItem
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingListTab
import es.milevik.carsharing.databinding.ActivityBookingListBinding
import es.milevik.carsharing.databinding.TabitemBookingListLayoutBinding
import es.milevik.carsharing.usecases.booking.BookingHistoryUseCase
import es.milevik.carsharing.usecases.glide.GetGlideMemberUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import kotlinx.coroutines.launch

class BookingListActivity : ViewBindingBaseActivity<ActivityBookingListBinding>(),
    BookingListPagerFragment.Callbacks {

    /**
     * Assigned in setupViewPager during init; loadBookings, onSwipeRefresh and onAddData all use
     * it, so it must be set before any of them runs.
     */
    private lateinit var adapter: BookingListPagerAdapter

    private val bookingHistoryUseCase: BookingHistoryUseCase = BookingHistoryUseCase()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ActivityBookingListBinding::inflate

    /**
     * Computed on every access rather than cached, so each read reflects what local storage holds
     * at that moment; it is null when no glideMember is stored.
     */
    private val memberCompanyId: String?
        get() = Injector.localStorageManager.glideMember?.companyId

    override fun init(savedInstanceState: Bundle?) {
        Logger.d(TAG, "init")

        setupToolbar(binding.toolbar, R.string.GL_MYBOOKINGS_TITLE)

        setupViewPager()

        setTabsStaticData()
        setTabsDynamicData()
    }

    override fun onResume() {
        super.onResume()

        //reload both lists every time the screen becomes visible
        loadBookings()
    }

    override fun onDetailsClicked(booking: GlideBookingListItem) {

        lifecycleScope.launch {
            setLoading(true)

            // If member data cannot be fetched, the popup has already been shown inside
            // verifyMemberLoaded, so only the loading state is cleared here.
            if (!verifyMemberLoaded()) {
                setLoading(false)
                return@launch
            }

            Logger.d(
                TAG,
                "onDetailsClicked: memberCompanyId: $memberCompanyId, serviceId: ${booking.serviceId}"
            )
            // A matching company needs no profile switch and navigates straight away.
            if (memberCompanyId == booking.serviceId) {
                goToBookingDetails(booking, booking.serviceId)
                setLoading(false)
                return@launch
            }

            //booking belongs to another company -> activate that profile first
            val puc = ProfilesUseCase()
            // On success the details open under the newly activated profile; on error only the
            // warning is shown and the user stays on the list.
            when (val response = puc.activateProfile(booking.serviceId)) {
                is Result.Success -> {
                    goToBookingDetails(booking, booking.serviceId)
                }
                is Result.Error -> {
                    showWarningPopup(response.errorMessageResId)
                }
            }
            setLoading(false)
        }
    }

    private fun goToBookingDetails(booking: GlideBookingListItem, serviceId: String?) {
        Navigator.goToBookingDetails(
            this,
            GlideBooking.fromGlideBookingListItem(booking),
            serviceId,
            true
        )
    }

    fun handleTabSelected(tab: TabLayout.Tab) {
        // customView is set by the mediator in setTabsStaticData, so this throws for any tab that
        // did not get a custom view there.
        val tabView = TabitemBookingListLayoutBinding.bind(tab.customView!!)
        tabView.tabitemBookingListText.setTextAppearance(R.style.MBLZ_Bold_Large)
    }

    fun handleTabUnselected(tab: TabLayout.Tab) {
        val tabView = TabitemBookingListLayoutBinding.bind(tab.customView!!)
        tabView.tabitemBookingListText.setTextAppearance(R.style.MBLZ_Regular_Large)
    }

    private fun setTabsStaticData() {
        // The callback runs once per pager position. Position 0 becomes the upcoming tab, aligned
        // start-bottom and styled bold up front. Every other position becomes the past tab,
        // aligned end-bottom.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabView = TabitemBookingListLayoutBinding.inflate(layoutInflater, binding.tabLayout, false)
            val textView = tabView.tabitemBookingListText
            val lp = textView.layoutParams as FrameLayout.LayoutParams
            tab.customView = tabView.root
            if (position == 0) {
                textView.text = getString(R.string.GL_MYBOOKINGS_UPCOMING)
                lp.gravity = Gravity.START or Gravity.BOTTOM
                // The first tab's bold style is applied here, not by the listener added in
                // setTabsDynamicData.
                handleTabSelected(tab)
            } else {
                textView.text = getString(R.string.GL_MYBOOKINGS_PAST)
                lp.gravity = Gravity.END or Gravity.BOTTOM
            }
        }.attach()
    }

    private fun setTabsDynamicData() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                handleTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                handleTabUnselected(tab)
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private suspend fun verifyMemberLoaded(): Boolean {
        Logger.d(TAG, "verifyMemberLoaded: memberCompanyId: $memberCompanyId")

        // A blank companyId is treated the same as a missing one.
        if (!memberCompanyId.isNullOrBlank()) return true

        //the member details (companyId) haven't been loaded, so we force it here
        Logger.d(TAG, "member details not found: loading")
        val ggmuc = GetGlideMemberUseCase()
        // Any result other than Result.Error counts as loaded; companyId is not checked again
        // after the fetch.
        when (val response = ggmuc.getMember()) {
            is Result.Error -> {
                showWarningPopup(response.errorMessageResId)
                return false
            }

            else -> {
                return true
            }
        }
    }

    private fun setupViewPager() {
        adapter = BookingListPagerAdapter(this)
        binding.viewPager.adapter = adapter
        // With swiping off, pages change only when a tab is tapped.
        binding.viewPager.isUserInputEnabled =
            false // Disable swipe to change tabs
    }

    /**
     * The two requests run one after the other in the same coroutine.
     */
    private fun loadBookings() {

        lifecycleScope.launch {

            setLoading(true)

            val futureBookingsResult = bookingHistoryUseCase.getGlideFutureBookings()

            adapter.setData(GlideBookingListTab.UPCOMING, futureBookingsResult)

            // The loading state is cleared once upcoming bookings arrive, so past bookings then
            // load with no indicator shown.
            setLoading(false)

            val pastBookingsResult = bookingHistoryUseCase.getGlidePastBookings()

            adapter.setData(GlideBookingListTab.PAST, pastBookingsResult)

        }
    }


    override fun onSwipeRefresh(tab: GlideBookingListTab) {

        lifecycleScope.launch {

            setLoading(true)

            // Every tab other than UPCOMING is treated as the past list.
            val result = when (tab) {
                GlideBookingListTab.UPCOMING -> bookingHistoryUseCase.getGlideFutureBookings()
                else -> bookingHistoryUseCase.getGlidePastBookings()
            }

            adapter.setData(tab, result)

            setLoading(false)

        }
    }

    /**
     * Loads the page after the one the list already holds and appends it. For example, a list at
     * page 2 requests page 3, which addData adds to the existing items.
     */
    override fun onAddData(tab: GlideBookingListTab, bookingList: GlideBookingList) {

        lifecycleScope.launch {

            setLoading(true)

            val result = when (tab) {
                GlideBookingListTab.UPCOMING -> bookingHistoryUseCase.getGlideFutureBookings(bookingList.page + 1)
                else -> bookingHistoryUseCase.getGlidePastBookings(bookingList.page + 1)
            }

            adapter.addData(tab, result)

            setLoading(false)
        }

    }

    companion object {
        private const val TAG = "BookingListActivity"
    }

}
