package es.milevik.carsharing.map.whenwhere

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.addHours
import es.milevik.carsharing.common.dates.addMinutes
import es.milevik.carsharing.common.dates.bookForText
import es.milevik.carsharing.common.dates.prettyDateTime
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.TimePickerActivityBinding
import es.milevik.carsharing.map.whenwhere.views.GlideDateTimePicker
import java.io.Serializable
import java.util.Date

/**
 * Lets the user choose a start and an end date on two pickers, shown as pages 0 and 1 of a view
 * pager and kept in step with two tabs. Once confirmed on page 1, both dates and the mode are
 * returned as the activity result.
 */
class TimePickerActivity: ViewBindingBaseActivity<TimePickerActivityBinding>(), GlideDateTimePicker.OnDateTimeChangedListener {

    /**
     * Dates come from the launching intent and are null when absent; a null start leaves the start
     * picker as it is, while a null end gets now plus 61 minutes.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    /**
     * The mode read from the intent sets the toolbar title, the end picker's minimum, whether page
     * 0 can be used and the confirm button label.
     */
    private var state: PickerState = PickerState.SCHEDULE_TRIP

    override val bindingInflater: (LayoutInflater) -> ViewBinding = TimePickerActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        startDate = intent?.getSerializableExtra("startDate") as? Date
        endDate = intent.getSerializableExtra("endDate") as? Date
        // A missing extra, or one that is not a PickerState, falls back to SCHEDULE_TRIP.
        state = (intent.getSerializableExtra("pickerState") as? PickerState) ?: PickerState.SCHEDULE_TRIP

        // The order matters: setupViewPager installs the adapter and page listener before
        // setupTabsLayout may jump to page 1 in extend mode.
        setupToolbar()
        setupStartEndDates()
        setupConfirmButton()
        setupViewPager()
        setupTabsLayout()

        // Update texts
        updateTexts()
    }

    private fun setupToolbar() {
        when (state) {
            PickerState.SCHEDULE_TRIP -> setupToolbar(binding.toolbar, R.string.GL_SCHEDULE_TITLE_1)
            PickerState.MODIFY_BOOKING -> setupToolbar(binding.toolbar, R.string.GL_BOOKING_DATES_TITLE)
            PickerState.EXTEND_BOOKING -> setupToolbar(binding.toolbar, R.string.GL_BOOKING_DATES_TITLE_EXTEND)
        }
    }

    private fun setupStartEndDates() {
        // Base time is one minute ahead. For example, at 10:00, now is 10:01, the default end is
        // 11:01, the start minimum is 10:01 and the end minimum is 10:31.
        val now = Date().addMinutes(1)

        startDate?.let {
            binding.dtpStart.setDate(it)
        }

        endDate?.apply {
            binding.dtpEnd.setDate(this)
        } ?: binding.dtpEnd.apply {
            setDate(now.addHours(1))
        }

        binding.dtpStart.minDate = now

        // When extending, the end must be at least 15 minutes after the current booking end, so an
        // end of 12:00 gives a minimum of 12:15. Without an end date it falls back to now plus 30
        // minutes.
        if (state == PickerState.EXTEND_BOOKING) {
            val date = endDate?.addMinutes(15) ?: now.addMinutes(30)
            binding.dtpEnd.minDate = date
        } else {
            binding.dtpEnd.minDate = now.addMinutes(30)
        }

        binding.dtpStart.onDateTimeChangedListener = this
        binding.dtpEnd.onDateTimeChangedListener = this
    }

    private fun setupConfirmButton() {
        binding.btnValidate.setOnClickListener {
            // A press on page 0 only advances to the end page. Only a press on page 1 returns both
            // dates and the state with RESULT_OK and closes the activity.
            if (binding.dtpViewPager.currentItem == 1) {
                Intent().apply {
                    putExtra("startDate", binding.dtpStart.getDate() as? Serializable)
                    putExtra("endDate", binding.dtpEnd.getDate() as? Serializable)
                    putExtra("pickerState", state as? Serializable)
                }.let {
                    setResult(RESULT_OK, it)
                }
                finish()
            } else {
                binding.dtpViewPager.currentItem = 1
            }
        }
    }

    private fun setupViewPager() {
        binding.dtpViewPager.adapter = DateTimePickerViewPagerAdapter()
        binding.dtpViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // In extend mode the start page is locked: swiping back to page 0 is bounced to
                // page 1 before the texts or tabs change.
                if (state == PickerState.EXTEND_BOOKING && position == 0) {
                    binding.dtpViewPager.currentItem = 1
                    return
                }
                updateTexts()
                // Keeps the tab strip in step with swipes; the tab listener then sets currentItem
                // to the same page.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })

        binding.dtpViewPager.currentItem = 0
    }

    private fun setupTabsLayout() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to page 0.
                binding.dtpViewPager.currentItem = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) { }

            override fun onTabReselected(tab: TabLayout.Tab?) { }
        })

        // Extend mode opens on the end page and disables the departure tab and its labels.
        if (state == PickerState.EXTEND_BOOKING) {
            binding.dtpViewPager.setCurrentItem(1, true)
            binding.tabLayout.getTabAt(0)?.view?.isEnabled = false
            binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.departure)?.isEnabled = false
            binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.departure_time)?.isEnabled = false
        }
    }

    /**
     * Refreshes the tab labels and button text from the pickers. On page 0 the arrival label is
     * blanked and the button shows the schedule label; the end time and its button text appear
     * only on page 1.
     */
    fun updateTexts() {
        val start = binding.dtpStart.getDate()
        binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.departure_time)?.text = start.prettyDateTime(this)

        if (binding.dtpViewPager.currentItem == 1) {
            val end = binding.dtpEnd.getDate()
            binding.tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.arrival_time)?.text = end.prettyDateTime(this)
            // Modify and extend modes use a fixed check label, while scheduling builds the label
            // from start and end through bookForText.
            if (state != PickerState.SCHEDULE_TRIP) {
                binding.btnValidate.text = getString(R.string.GL_BOOKING_CHECK_BUTTON)
            } else {
                binding.btnValidate.text = start.bookForText(end, this)
            }
        } else {
            binding.tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.arrival_time)?.text = ""
            binding.btnValidate.text = getString(R.string.GL_SCHEDULE_BUTTON)
        }
    }

    override fun onDateTimeChanged(dateTimePicker: GlideDateTimePicker, date: Date) {
        // Changing the start resets the end to start plus one hour with a minimum of start plus 30
        // minutes, so a start of 14:00 gives an end of 15:00 and a minimum of 14:30. This replaces
        // any end already chosen; changes to the end picker only refresh texts.
        if (dateTimePicker == binding.dtpStart) {
            binding.dtpEnd.minDate = binding.dtpStart.getDate().addMinutes(30)
            binding.dtpEnd.setDate(binding.dtpStart.getDate().addHours(1))
        }

        updateTexts()
    }

    override fun shouldShowBanners() = false

    inner class DateTimePickerViewPagerAdapter : PagerAdapter() {

        /**
         * There are two fixed pages. instantiateItem returns the picker views from the binding, so
         * each view is its own page key and isViewFromObject compares them by identity.
         */
        override fun getCount() = 2
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(collection: ViewGroup, position: Int) = if (position == 1) binding.dtpEnd else binding.dtpStart
    }
}
