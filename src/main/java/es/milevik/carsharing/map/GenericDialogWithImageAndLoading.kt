/*
 * Shows a generic dialog with a title, a description, an optional image and up to two action
 * buttons, all configured through the companion. showInstance stores every option in companion
 * fields and only then shows the dialog. init reads those fields when it builds the view, so they
 * act as shared state that must be set before show(). Only one instance is tracked: a new dialog
 * replaces the stored one unless that one is showing, in which case the call just overwrites the
 * fields and skips show().
 */
package es.milevik.carsharing.map

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getDp
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.GenericDialogWithAnimationBinding

class GenericDialogWithImageAndLoading(context: Context) :
    ViewBindingBaseDialog<GenericDialogWithAnimationBinding>(context, R.style.TranslucentDialogTheme) {

    override fun onCreateBinding() = GenericDialogWithAnimationBinding.inflate(layoutInflater)

    override fun init() {
        binding.apply {
            // Title
            title.text = titleResId?.let { getString(it) }
            // Description
            description.text = descriptionResId?.let { getString(it) }
            // A non-null descriptionText replaces the text from descriptionResId because it is set
            // second.
            descriptionText?.let { binding.description.text = it }
            // Image
            if (drawableResId != null) {
                drawableResId?.let { image.setImageResource(it) }
                drawableTint?.let { binding.image.setColorFilter(it) }
                drawableWidth?.let {
                    binding.image.layoutParams.width = it
                }
                drawableHeight?.let {
                    binding.image.layoutParams.height = it
                }
            } else {
                image.visibility = View.GONE
            }
            // Button One
            buttonOneConfig?.let { buttonConfig ->
                button1.text = getString(buttonConfig.titleResId)
                button1.setOnClickListener {
                    // Closed before the action, so a dialog that the action shows at once stays.
                    dismiss()
                    buttonConfig.onClick.invoke()
                }
                // isVoid is nullable, so only an explicit true swaps in the white button
                // background. Both false and null keep the layout's default.
                if (buttonConfig.isVoid == true) {
                    button1.background = ContextCompat.getDrawable(context, R.drawable.white_button_drawable)
                }

                button1.visibility = View.VISIBLE
            }
            // Button Two
            buttonTwoConfig?.let { buttonConfig ->
                button2.text = getString(buttonConfig.titleResId)
                button2.setOnClickListener {
                    // Same order as button one: the dialog closes before the action runs.
                    dismiss()
                    buttonConfig.onClick.invoke()
                }
                button2.visibility = View.VISIBLE

                // With no first button, button2 is re-anchored directly under the description and
                // given 16dp margins on the sides and top and an 8dp margin at the bottom.
                if (buttonOneConfig == null) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.content)
                    constraintSet.connect(button2.id, ConstraintSet.TOP, description.id, ConstraintSet.BOTTOM)
                    constraintSet.applyTo(binding.content)
                    val layoutParams = button2.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(16.getDp(), 16.getDp(), 16.getDp(), 8.getDp())
                    button2.layoutParams = layoutParams
                }
            }
            // Close icon
            listOf(closeIcon).forEach {
                it.setOnClickListener { dismiss() }
            }
        }
    }

    companion object {

        private var instance: GenericDialogWithImageAndLoading? = null

        private var titleResId: Int? = null
        private var descriptionResId: Int? = null
        private var drawableResId: Int? = null
        private var descriptionText: String? = null
        private var drawableTint: Int? = null
        private var buttonOneConfig: ButtonConfig? = null
        private var buttonTwoConfig: ButtonConfig? = null
        private var drawableWidth: Int? = null
        private var drawableHeight: Int? = null

        fun showInstance(
            context: Context,
            titleResId: Int,
            descriptionResId: Int?,
            drawableResId: Int?,
            buttonOneConfig: ButtonConfig?,
            buttonTwoConfig: ButtonConfig?,
            drawableTint: Int? = null,
            drawableWidth: Int? = null,
            drawableHeight: Int? = null,
            descriptionText: String? = null

        ) {
            // A stored dialog that is not showing is discarded and replaced, so a dismissed or
            // never-shown instance never carries over to the next call.
            if (instance?.isShowing != true) {
                instance = GenericDialogWithImageAndLoading(context).apply {
                    setOnDismissListener {
                        // The identity check keeps the dismissal of an older, replaced dialog from
                        // clearing the reference to the newer one.
                        if (instance === it) instance = null
                    }
                }
            }

            // The fields are assigned after the instance check but before show(), which is when
            // init reads them.
            this.titleResId = titleResId
            this.descriptionResId = descriptionResId
            this.drawableResId = drawableResId
            this.drawableTint = drawableTint
            this.buttonOneConfig = buttonOneConfig
            this.buttonTwoConfig = buttonTwoConfig
            this.drawableWidth = drawableWidth
            this.drawableHeight = drawableHeight
            this.descriptionText = descriptionText

            instance?.takeIf { !it.isShowing }?.show()
        }

        fun dismissInstance() {
            instance?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
