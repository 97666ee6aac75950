/*
 * A reusable confirmation dialog whose title, message, image, two buttons, confirmation switch and
 * close button are all driven by a Bundle of arguments. Companion factories build that Bundle
 * through newInstance and show the dialog for three preset cases, and init reads the same keys
 * back to fill or hide each view. A resource id of 0 means the element is absent, so optional
 * views are used only for positive ids. Button clicks pass the fragment's tag to the listener and
 * then dismiss.
 */
package es.milevik.carsharing.common.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.toPriceText
import es.milevik.carsharing.common.ui.base.BaseDialogFragmentWithListener
import es.milevik.carsharing.databinding.GlideCustomDialogBinding

class GlideCustomDialogFragment :
        BaseDialogFragmentWithListener<GlideCustomDialogBinding, GlideCustomDialogFragment.OnDialogClickListener>() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_IMAGE = "arg_image"
        private const val ARG_POSITIVE_BUTTON = "arg_positive_button"
        private const val ARG_NEGATIVE_BUTTON = "arg_negative_button"
        private const val ARG_CONFIRM_SWITCH_TXT = "ARG_CONFIRM_SWITCH_TXT"
        private const val ARG_CLOSE_BUTTON = "arg_close_button"

        /**
         * Values go into the fragment arguments rather than fields so they survive the fragment
         * being recreated; every optional id defaults to 0, which init treats as hidden, while
         * closeButton defaults to true.
         */
        fun newInstance(
                @StringRes title: Int,
                message: String,
                @DrawableRes image: Int = 0,
                @StringRes positiveButton: Int = 0,
                @StringRes negativeButton: Int = 0,
                @StringRes confirmSwitchText: Int = 0,
                closeButton: Boolean = true
        ): GlideCustomDialogFragment {
            return GlideCustomDialogFragment().apply {
                arguments = bundleOf(
                        ARG_TITLE to title,
                        ARG_MESSAGE to message,
                        ARG_IMAGE to image,
                        ARG_POSITIVE_BUTTON to positiveButton,
                        ARG_NEGATIVE_BUTTON to negativeButton,
                        ARG_CONFIRM_SWITCH_TXT to confirmSwitchText,
                        ARG_CLOSE_BUTTON to closeButton
                )
            }
        }

        /**
         * The back label is passed as the positive button and the confirm label as the negative
         * one, so a confirmed cancellation reaches the listener through onNegativeButton.
         */
        fun showCancelBookingPopup(
            context: Context,
            supportFragmentManager: FragmentManager,
            tag: String
        ){
            val message = context.getString(R.string.GL_BOOKING_CANCEL_DESC)
            newInstance(
                R.string.GL_BOOKING_CANCEL_TITLE,
                message,
                R.drawable.ic_cancel_booking_confirm,
                R.string.GL_BOOKING_CANCEL_BACK_BUTTON,
                R.string.GL_BOOKING_CANCEL_CONFIRM_BUTTON
            ).show(supportFragmentManager, tag)
        }

        fun showPriceChangePopup(
            context: Context,
            supportFragmentManager: FragmentManager,
            tag: String,
            originalPrice: Double,
            newPrice: Double
        ){
            // Builds three paragraphs separated by a blank line; the second shows the difference,
            // e.g. 20.0 to 25.5 gives 5.5, and a lower new price gives a negative amount.
            val message = listOf(
                context.getString(
                    R.string.GL_BOOKING_CHANGE_DESC1,
                    originalPrice.toPriceText(),
                    newPrice.toPriceText()
                ),
                context.getString(
                    R.string.GL_BOOKING_CHANGE_DESC2,
                    (newPrice - originalPrice).toPriceText()
                ),
                context.getString(R.string.GL_BOOKING_CHANGE_DESC3)
            ).joinToString("\n\n")

            // closeButton is false here, so the dialog can only be left through one of its two
            // buttons.
            newInstance(
                R.string.GL_BOOKING_CHANGE_TITLE,
                message,
                R.drawable.ic_price_change,
                R.string.GLIDE_MODIFY_BOOKING_PAYMENT_ALERT_BOTTOM_BTN,
                R.string.GLIDE_MODIFY_BOOKING_PAYMENT_ALERT_TOP_BTN,
                closeButton = false
            ).show(supportFragmentManager, tag)
        }

        /**
         * Only a positive button is given, and the confirmation switch keeps it disabled until the
         * user checks it.
         */
        fun showDeleteAccountPopup(
            context: Context,
            supportFragmentManager: FragmentManager,
            tag: String
        ){
            val message = context.getString(R.string.USER_CONFIRM_DELETE_TEXT_1) + "\n\n" +
                    context.getString(R.string.USER_CONFIRM_DELETE_TEXT_2)

            newInstance(
                R.string.USER_CONFIRM_DELETE_TITLE,
                message,
                R.drawable.ic_delete_payment_method,
                R.string.USER_CONFIRM_DELETE_BUTTON,
                confirmSwitchText = R.string.USER_CONFIRM_DELETE_TOGGLE
            ).show(supportFragmentManager, tag)
        }
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = { layoutInflater ->
        GlideCustomDialogBinding.inflate(layoutInflater)
    }

    override fun init() {
        // Bundle.getInt returns 0 for a missing key, so absent arguments fall back to 0, an empty
        // message and a shown close button.
        val titleRes = arguments?.getInt(ARG_TITLE) ?: 0
        val message = arguments?.getString(ARG_MESSAGE) ?: ""
        val imageRes = arguments?.getInt(ARG_IMAGE) ?: 0
        val positiveButtonText = arguments?.getInt(ARG_POSITIVE_BUTTON) ?: 0
        val negativeButtonText = arguments?.getInt(ARG_NEGATIVE_BUTTON) ?: 0
        val confirmSwitchTxt = arguments?.getInt(ARG_CONFIRM_SWITCH_TXT) ?: 0
        val closeButton = arguments?.getBoolean(ARG_CLOSE_BUTTON) ?: true

        // Title and body keep their layout text when no value was passed.
        if (titleRes > 0) binding.dialogTitle.setText(titleRes)
        if (message.isNotEmpty()) binding.dialogBody.text = message

        // The image's visibility is only changed when an id is given; otherwise it keeps its
        // layout setting.
        if (imageRes > 0) {
            binding.dialogImage.visibility = View.VISIBLE
            binding.dialogImage.setImageResource(imageRes)
        }

        // Visibility is set on both branches so a button without text never appears with no label
        // or click action.
        binding.btnPositive.visibility = if (positiveButtonText > 0) View.VISIBLE else View.GONE
        if (positiveButtonText > 0) {
            binding.btnPositive.setText(positiveButtonText)
            binding.btnPositive.setOnClickListener {
                listener?.onPositiveButton(tag)
                dismiss()
            }
        }

        binding.btnNegative.visibility = if (negativeButtonText > 0) View.VISIBLE else View.GONE
        if (negativeButtonText > 0) {
            binding.btnNegative.setText(negativeButtonText)
            binding.btnNegative.setOnClickListener {
                listener?.onNegativeButton(tag)
                dismiss()
            }
        }

        // The positive button stays disabled until the confirmation switch is checked
        (confirmSwitchTxt > 0).let {
            // This runs after the positive button is configured, so disabling it here takes
            // effect; inside the listener, it is the switch's checked state, so unchecking
            // disables the button again.
            if (it) {
                binding.switchText.setText(confirmSwitchTxt)
                binding.btnPositive.isEnabled = false
                binding.dialogSwitch.setOnCheckedChangedListener {
                    binding.btnPositive.isEnabled = it
                }
            } else binding.dialogSwitchContainer.visibility = View.GONE
        }

        // The close button dismisses without calling the listener, so callers hear of neither
        // choice in that case.
        binding.btnClose.visibility = if (closeButton) View.VISIBLE else View.GONE
        binding.btnClose.setOnClickListener { dismiss() }
    }

    /**
     * Both callbacks receive the tag given to show, which can be null.
     */
    interface OnDialogClickListener {
        fun onPositiveButton(tag: String?)
        fun onNegativeButton(tag: String?)
    }
}
