/*
 * Shows a dialog for a booking whose start time has not yet arrived. newInstance stores the start
 * date and a minute count in the arguments, and init reads them back, formats them into the
 * message and bolds both inserted values. Both buttons only dismiss the dialog.
 */
package es.milevik.carsharing.booking.views.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import es.milevik.carsharing.R
import es.milevik.carsharing.common.dates.fullDateTimeWithoutDay
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.databinding.StartBookingEarlyDialogBinding

import java.util.Date

class StartBookingTooEarlyDialog :
    ViewBindingBaseDialogFragment<StartBookingEarlyDialogBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        StartBookingEarlyDialogBinding::inflate

    override fun init() {

        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnOk.setOnClickListener { dismiss() }

        // The type check comes before the cast, so a missing value or one that is not a Date gives
        // null instead of throwing.
        val startDateValue: Date? = if (arguments?.getSerializable(ARG_START_DATE) is Date) {
            arguments?.getSerializable(ARG_START_DATE) as Date
        }else null

        // The fallback of 15 applies only when there is no arguments bundle; newInstance always
        // stores a value.
        val minutesBeforeStart = arguments?.getInt(ARG_MINUTES_BEFORE_START) ?: 15

        val startDate = if (startDateValue != null) {
            // When there is no date, or the formatter returns null, an empty string is inserted
            // into the message.
            startDateValue.fullDateTimeWithoutDay(requireContext()) ?: ""
        } else {
            ""
        }

        val dateEarlyDiff = getString(R.string.GL_TOO_SOON_MINUTES, minutesBeforeStart)
        val content = getString(R.string.GL_TOO_SOON_CONTENT, startDate, dateEarlyDiff)

        val spannableContent = SpannableStringBuilder(content)
        // The date is searched from the front and the minutes text from the back, so each bold
        // range lands on its own value when the date comes first in the template.
        val startStartIndex = content.indexOf(startDate)
        if (startStartIndex >= 0) {
            spannableContent.setSpan(
                StyleSpan(Typeface.BOLD),
                startStartIndex,
                startStartIndex + startDate.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val dateEarlyDiffStartIndex = content.lastIndexOf(dateEarlyDiff)
        if (dateEarlyDiffStartIndex >= 0) {
            spannableContent.setSpan(
                StyleSpan(Typeface.BOLD),
                dateEarlyDiffStartIndex,
                dateEarlyDiffStartIndex + dateEarlyDiff.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.dialogBody.text = spannableContent
    }

    companion object {
        /**
         * Stores the date, which may be null, and the minutes, using 15 when the minutes are null;
         * init reads these keys back.
         */
        fun newInstance(
            startDate: Date?,
            minutesBeforeStart: Int?
        ): StartBookingTooEarlyDialog {
            val fragment = StartBookingTooEarlyDialog()

            val bundle = Bundle()
            bundle.putSerializable(ARG_START_DATE, startDate)
            bundle.putInt(
                ARG_MINUTES_BEFORE_START, minutesBeforeStart ?: 15
            )

            fragment.arguments = bundle

            return fragment
        }
    }

}
