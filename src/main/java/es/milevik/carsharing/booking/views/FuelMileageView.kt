/*
 * Fills a fuel row and a mileage row from a booking's start report and its optional end report.
 * Each row's detail text comes from startAndEnd, which formats one report or joins both with an
 * arrow.
 */
package es.milevik.carsharing.booking.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import es.milevik.carsharing.R
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.databinding.ViewFuelMileageBinding

/**
 * The fuel level and mileage reported at the start of the booking, and at its end once reported;
 * hidden until the start is reported.
 */
class FuelMileageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewFuelMileageBinding.inflate(LayoutInflater.from(context), this, true)

    fun setBooking(booking: GlideBooking?) {
        val start = booking?.startAutonomyAndMileage
        // A null booking or a missing start report hides the whole view.
        if (start == null) {
            visibility = View.GONE
            return
        }
        // booking is non-null here because start was read from it; the end report may still be
        // null.
        val end = booking.endAutonomyAndMileage
        binding.tvTitle.setText(R.string.GL_NCV_FUEL_REPORT_TITLE)
        binding.fuelItem.setTexts(
            context.getString(R.string.GL_NCV_FUEL_REPORT_TEXT_1),
            startAndEnd(start, end) { "${it.autonomyInPercentage}%" }
        )
        binding.mileageItem.setTexts(
            context.getString(R.string.GL_NCV_FUEL_REPORT_TEXT_2),
            startAndEnd(start, end) { "${it.mileageInKm} ${context.getString(R.string.KM_UNIT)}" }
        )
        visibility = View.VISIBLE
    }

    /**
     * With start 80% and end 35% the fuel text is "80% → 35%"; with no end report it is just
     * "80%".
     */
    private fun startAndEnd(
        start: AutonomyAndMileageReport,
        end: AutonomyAndMileageReport?,
        text: (AutonomyAndMileageReport) -> String
    ): String = if (end == null) text(start) else "${text(start)} → ${text(end)}"
}
