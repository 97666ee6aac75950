/*
 * Shows a three-page booking tutorial in a ViewPager2 inside a dialog, using one page set for
 * connected vehicles and another for the rest. newInstance stores which set to use in the fragment
 * arguments. init reads that flag and builds the page list before the adapter and the stepper,
 * because both use the list. A page-change callback keeps the title, the button label and the
 * stepper dot in step with the current page, and it resizes the pager to fit that page. When the
 * dialog is dismissed, the host activity is told if it listens for dismissals.
 */
package es.milevik.carsharing.booking.views.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.BookingTutorialDialogBinding

class BookingTutorialDialog : ViewBindingBaseDialogFragment<BookingTutorialDialogBinding>() {

    /**
     * This inflate function creates the binding that init reads.
     */
    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = BookingTutorialDialogBinding::inflate

    private lateinit var viewPager2: ViewPager2
    private lateinit var tutorialPages: List<TutorialPage>
    private lateinit var mBookingViewPagerAdapter: BookingViewPagerAdapter

    /**
     * The dismissal is forwarded only when the host activity implements OnDismissListener; for any
     * other host it does nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity is DialogInterface.OnDismissListener) {
            (activity as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    override fun init() {
        // If the fragment was built without newInstance, the missing argument falls back to the
        // non-connected pages.
        val isConnectedVehicle = arguments?.getBoolean(ARG_IS_CONNECTED_VEHICLE) ?: false
        initTutorialPages(isConnectedVehicle)
        viewPager2 = binding.tutorialPager
        setUpViewPager(isConnectedVehicle)
        val bookStepper = binding.bookStepper
        // The stepper gets one dot per page, three here, with the first dot selected.
        bookStepper.initStepper(tutorialPages.size, 0)
        binding.blurOverlay.setOnClickListener {
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.nextBtn.setOnClickListener {
            // The label is compared as text, and only the last connected page uses
            // GL_RETURN_CAR_UNDERSTOOD_BUTTON. On the non-connected last page, moveToNextPage
            // dismisses instead once no page follows.
            if (binding.nextBtn.text == getString(R.string.GL_RETURN_CAR_UNDERSTOOD_BUTTON))
                dismiss()
            else
                moveToNextPage()
        }

        binding.tutorialPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    adjustViewPagerHeight(binding.tutorialPager)
                    // The position is used as an index into tutorialPages, so the adapter must
                    // show the pages in list order.
                    binding.titleDialog.setText(tutorialPages[position].titleResId)
                    binding.nextBtn.setText(tutorialPages[position].buttonResId)
                    binding.bookStepper.selectDot(position)
                }
            },
        )
    }

    /**
     * In each set, the first page supplies bulletsResId and the two later pages supply textResId.
     */
    private fun initTutorialPages(isConnectedVehicle: Boolean) {
        tutorialPages = if (isConnectedVehicle) {
            listOf(
                TutorialPage(
                    titleResId = R.string.GL_CONNECTED_VEHICLE_TITLE,
                    imageResId = R.drawable.ic_cv_tutorial_1,
                    bulletsResId = listOf(
                        R.string.GL_CONNECTED_VEHICLE_CHECK1,
                        R.string.GL_CONNECTED_VEHICLE_CHECK2,
                        R.string.GL_CONNECTED_VEHICLE_CHECK3,
                    ),
                    buttonResId = R.string.GL_CONNECTED_VEHICLE_HOW_BUTTON,
                ),
                TutorialPage(
                    titleResId = R.string.GL_OPEN_SMARTPHONE_TITLE,
                    imageResId = R.drawable.ic_cv_tutorial_2,
                    textResId = listOf(
                        R.string.GL_OPEN_SMARTPHONE_CONTENT,
                    ),
                    buttonResId = R.string.GL_OPEN_SMARTPHONE_NEXT_BUTTON,
                ),
                TutorialPage(
                    titleResId = R.string.GL_RETURN_CAR_TITLE,
                    imageResId = R.drawable.ic_cv_tutorial_3,
                    textResId = listOf(
                        R.string.GL_RETURN_CAR_CONTENT,
                    ),
                    buttonResId = R.string.GL_RETURN_CAR_UNDERSTOOD_BUTTON,
                ),
            )
        } else {
            listOf(
                TutorialPage(
                    titleResId = R.string.GL_NCV_TUTORIAL_1_TITLE,
                    imageResId = R.drawable.ic_ncv_tutorial_1,
                    bulletsResId = listOf(
                        R.string.GL_NCV_TUTORIAL_1_TEXT_1,
                        R.string.GL_NCV_TUTORIAL_1_TEXT_2,
                        R.string.GL_NCV_TUTORIAL_1_TEXT_3,
                    ),
                    buttonResId = R.string.GL_NCV_TUTORIAL_1_BUTTON,
                ),
                TutorialPage(
                    titleResId = R.string.GL_NCV_TUTORIAL_2_TITLE,
                    imageResId = R.drawable.ic_ncv_tutorial_2,
                    textResId = listOf(
                        R.string.GL_NCV_TUTORIAL_2_TEXT_1,
                    ),
                    buttonResId = R.string.GL_NCV_TUTORIAL_2_BUTTON,
                ),
                TutorialPage(
                    titleResId = R.string.GL_NCV_TUTORIAL_3_TITLE,
                    imageResId = R.drawable.ic_ncv_tutorial_3,
                    textResId = listOf(
                        R.string.GL_NCV_TUTORIAL_3_TEXT_1,
                        R.string.GL_NCV_TUTORIAL_3_TEXT_2,
                    ),
                    buttonResId = R.string.GL_NCV_TUTORIAL_3_BUTTON,
                ),
            )
        }
    }

    private fun adjustViewPagerHeight(viewPager: ViewPager2) {
        // The cast relies on ViewPager2 holding its internal RecyclerView as child 0; any other
        // child type would throw here.
        val child = viewPager.getChildAt(0) as RecyclerView
        val layoutManager = child.layoutManager as LinearLayoutManager
        // If the page has not been laid out yet, this is null and no resize happens.
        val view = layoutManager.findViewByPosition(viewPager.currentItem)
        view?.let {
            // The measurement is posted so it runs after the current layout pass, when the page
            // has its width. Measuring at that exact width with an unspecified height gives the
            // page's natural height.
            it.post {
                it.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        it.width,
                        View.MeasureSpec.EXACTLY,
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED,
                    ),
                )
                val height = it.measuredHeight
                // For example, if the pager is 600 px tall and the page measures 420 px, the pager
                // becomes 420 px. When the heights already match, no new layout is requested.
                if (viewPager.layoutParams.height != height) {
                    viewPager.layoutParams.height = height
                    viewPager.requestLayout()
                }
            }
        }
    }

    private fun moveToNextPage() {
        val currentItem = viewPager2.currentItem
        // For example, on page 1 of 3 the new item is 2, which is below 3, so the pager moves. On
        // page 2 the new item is 3, so the dialog is dismissed.
        val newItem = currentItem + 1
        if (newItem < mBookingViewPagerAdapter.itemCount) {
            viewPager2.setCurrentItem(newItem)
        } else {
            dismiss()
        }
    }

    private fun setUpViewPager(isConnectedVehicle: Boolean) {
        mBookingViewPagerAdapter = BookingViewPagerAdapter(
            tutorialPages = tutorialPages,
            isConnected = isConnectedVehicle,
        )
        binding.tutorialPager.adapter = mBookingViewPagerAdapter
        // Passing false jumps to the first page without a scroll animation.
        binding.tutorialPager.setCurrentItem(0, false)
    }

    companion object {
        /**
         * This key links the flag written in newInstance to the one read in init.
         */
        private const val ARG_IS_CONNECTED_VEHICLE = "arg_is_connected"

        /**
         * Putting the flag in the fragment arguments keeps it available when the framework
         * recreates the dialog.
         */
        fun newInstance(isConnectedVehicle: Boolean): BookingTutorialDialog {
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_CONNECTED_VEHICLE, isConnectedVehicle)
            return BookingTutorialDialog().apply { arguments = bundle }
        }
    }
}
