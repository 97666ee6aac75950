/*
 * Supplies the upcoming and past pages to a ViewPager2 and routes booking lists to them. Each
 * tab's list is stored in lists and pushed to the tab's fragment when one is known, either created
 * here or restored by the fragment manager.
 */
package es.milevik.carsharing.booking.views.bookingList

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingList
import es.milevik.carsharing.data.network.api.glide.model.GlideBookingListTab

/**
 * The two pages of the bookings screen, upcoming (position 0) and past (position 1). It keeps the
 * list of each tab, so a page created after its data arrived still shows it.
 */
class BookingListPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val tabs = listOf(GlideBookingListTab.UPCOMING, GlideBookingListTab.PAST)
    private val lists = mutableMapOf<GlideBookingListTab, GlideBookingList>()
    /**
     * Fragments created here or found after a restore, used to push new data into live pages.
     */
    private val fragments = mutableMapOf<GlideBookingListTab, BookingListPagerFragment>()
    private val fragmentManager = activity.supportFragmentManager

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        return BookingListPagerFragment.newInstance(tab).also {
            it.bookingList = lists[tab]
            fragments[tab] = it
        }
    }

    /** Replaces the list of the tab. */
    fun setData(tab: GlideBookingListTab, bookingList: GlideBookingList) {
        lists[tab] = bookingList
        (fragments[tab] ?: findRestoredFragment(tab))?.bookingList = bookingList
    }

    private fun findRestoredFragment(tab: GlideBookingListTab): BookingListPagerFragment? {
        // FragmentStateAdapter tags its fragments "f" plus the item id; with the default ids that
        // gives "f0" for upcoming and "f1" for past.
        val fragment = fragmentManager.findFragmentByTag("f${getItemId(tabs.indexOf(tab))}")
        return (fragment as? BookingListPagerFragment)?.also { fragments[tab] = it }
    }

    /** Appends a further page to the list of the tab. */
    fun addData(tab: GlideBookingListTab, bookingList: GlideBookingList) {
        // A stored list gets the new page appended through addList; with nothing stored, the page
        // becomes the whole list.
        setData(tab, lists[tab]?.addList(bookingList) ?: bookingList)
    }
}
