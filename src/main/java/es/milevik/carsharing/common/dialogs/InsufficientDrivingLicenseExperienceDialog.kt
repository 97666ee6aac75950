/*
 * Shows a dialog with the date from which the user's driving licence has enough experience,
 * holding at most one instance in a companion field. showInstance builds the dialog only when none
 * is held and sets the date before showing it so init can format it. The dismiss listener clears
 * the field, so the next call builds a fresh dialog.
 */
package es.milevik.carsharing.common.dialogs

import android.content.Context
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.toLocalizedDateString
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.DrivingLicenseExperienceDialogBinding
import java.time.LocalDateTime

class InsufficientDrivingLicenseExperienceDialog(
    context: Context,
) : ViewBindingBaseDialog<DrivingLicenseExperienceDialogBinding>(
    context = context,
    theme = R.style.TranslucentDialogTheme,
) {
    /**
     * Must be assigned before init runs; showInstance sets it right after construction, before
     * show.
     */
    private lateinit var dateAllowed: LocalDateTime

    override fun onCreateBinding() = DrivingLicenseExperienceDialogBinding.inflate(layoutInflater)

    override fun init() {
        binding.apply {
            listOf(
                closeIcon,
                okButton
            ).forEach {
                // Both views only dismiss, which fires the listener that resets instance.
                it.setOnClickListener {
                    dismiss()
                }
            }

            date.text = dateAllowed.toLocalizedDateString()
        }
    }

    companion object {
        private const val TAG = "InsufficientDrivingLicenseExperienceDialog"
        private var instance: InsufficientDrivingLicenseExperienceDialog? = null

        /**
         * Shows an instance of the class, if there wasn't any of an open instance.
         *
         * @param context The host context.
         * @param dateAllowed The date in which the user will have the driving experience required.
         */
        fun showInstance(context: Context, dateAllowed: LocalDateTime) {
            if (instance == null) {
                instance = InsufficientDrivingLicenseExperienceDialog(context).apply {
                    this.dateAllowed = dateAllowed
                    // While an instance is held, a later call's context and dateAllowed are
                    // ignored.
                    setOnDismissListener { instance = null }
                }
            }
            instance?.let {
                if (!it.isShowing)
                    it.show()
            }
        }

        fun dismissInstance() {
            instance?.let {
                if (it.isShowing)
                    it.dismiss()
            }
        }
    }
}
