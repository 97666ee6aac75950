/*
 * Collects a mileage reading and a remaining-autonomy percentage for the booking passed in the
 * intent, at either the start or the end of the trip. A start report is sent through
 * BookingActionsUseCase, and the booking the server returns replaces the local one. An end report
 * is only stored on the booking's endAutonomyAndMileage and saved to the cache. Both paths close
 * the screen with RESULT_OK, returning the booking and the report-type flag.
 */
package es.milevik.carsharing.booking.ncv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.data.network.api.glide.model.damagereport.AutonomyAndMileageReport
import es.milevik.carsharing.databinding.ActivityNcvFuelReportBinding
import es.milevik.carsharing.usecases.booking.BookingActionsUseCase
import kotlinx.coroutines.launch

class NCVFuelReportActivity : ViewBindingBaseActivity<ActivityNcvFuelReportBinding>() {

    override val bindingInflater: (inflater: LayoutInflater) -> ViewBinding get() {
        return ActivityNcvFuelReportBinding::inflate
    }

    companion object {
        const val ARG_FUEL_REPORT_TYPE: String = "fuel_report_type"
    }

    private var booking: GlideBooking? = null
    private var isStartFuelReport: Boolean = true

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        binding.zityToolbar.setOnBackButtonClickListener { onBackPressed() }

        // This defaults to true when the extra is absent, so a caller that omits it gets a start
        // report.
        isStartFuelReport = intent.getBooleanExtra(ARG_FUEL_REPORT_TYPE, true)
        booking = intent.getParcelableExtra<GlideBooking>("booking")

        // The return matters: without it the listeners below would still be set up on an activity
        // that is already finishing.
        if (booking == null) {
            finish()
            return
        }

        binding.autonomySlider.addOnChangeListener { _, value, _ ->
            binding.autonomyValue.text = "${value.toInt()} %"
        }

        binding.mileageInputField.doAfterTextChanged {
            // Empty or non-numeric text becomes -1, so save stays disabled; a typed 0 is rejected
            // the same way.
            val mileageValue = it.toIntOrNull() ?: -1
            binding.saveButton.isEnabled = mileageValue > 0

            if (!isStartFuelReport) {
                // An end reading may not go below the start reading. For example, with a start of
                // 1200, typing 1150 disables save and shows the error, while 1200 passes. With no
                // start report the threshold is 0.
                val startMileage = booking?.startAutonomyAndMileage?.mileageInKm ?: 0

                if (mileageValue < startMileage) {
                    binding.saveButton.isEnabled = false
                    binding.mileageInputField.error = getString(R.string.GL_NCV_FUEL_REPORT_ERRMSG_ENDHIGHERSTART)
                } else {
                    binding.mileageInputField.error = null
                }
            } else {
                binding.mileageInputField.error = null
            }
        }

        // The text listener is registered above, so this setText runs the validation once on the
        // prefilled start mileage, which passes for an end report.
        booking?.startAutonomyAndMileage?.let { fuelReport ->
            binding.mileageInputField.setText(fuelReport.mileageInKm.toString())
            binding.autonomySlider.value = fuelReport.autonomyInPercentage.toFloat()
        }
        // The label is set once here so it matches the slider even when nothing was prefilled.
        binding.autonomyValue.text = "${binding.autonomySlider.value.toInt()} %"

        binding.saveButton.setOnClickListener {
            // The fallback of 0 only applies if the text stops parsing after validation, because
            // save is enabled only for values above 0.
            val mileage = binding.mileageInputField.text.toString().toIntOrNull() ?: 0
            val autonomy = binding.autonomySlider.value.toInt()

            val fuelReport = AutonomyAndMileageReport(mileage, autonomy)

            if (isStartFuelReport) {
                sendStartFuelReportValues(fuelReport)
            } else {
                // The end report is not sent from here; it goes back to the caller on the booking
                // and through the local cache.
                booking?.endAutonomyAndMileage = fuelReport
                BookingActionsUseCase().saveCachedBookingAttributes(booking)
                finishWithResult()
            }
        }
    }

    /**
     * On error the screen stays open with the popup, so the user can press save again.
     */
    private fun sendStartFuelReportValues(fuelReport: AutonomyAndMileageReport) {
        lifecycleScope.launch {
            setLoading(true)

            when (val result = BookingActionsUseCase().sendStartFuelReport(booking, fuelReport)) {
                is Result.Success -> {
                    setLoading(false)
                    booking = result.data
                    finishWithResult()
                }
                is Result.Error -> {
                    setLoading(false)
                    showWarningPopup(result.errorMessageResId)
                }
            }
        }
    }

    /**
     * The flag is returned too, so the caller can tell a start result from an end result.
     */
    private fun finishWithResult() {
        val resultIntent = Intent().apply {
            putExtra("booking", booking)
            putExtra(ARG_FUEL_REPORT_TYPE, isStartFuelReport)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
