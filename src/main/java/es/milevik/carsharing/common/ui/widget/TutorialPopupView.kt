/*
 * Shows a three-step tutorial card whose title, description, button label and back-button
 * visibility follow the step property. Button taps never change the step. They report the current
 * step to the listener, so the owner must work out the new step and assign it back to step. Taps
 * made before a listener is set are dropped.
 */
package es.milevik.carsharing.common.ui.widget

import android.text.Html
import android.view.View
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.TutorialPopupViewBinding

class TutorialPopupView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    enum class Step(public val value: Int) {
        None(-1),
        Menu(0),
        Filter(1),
        Service(2);


        companion object {
            /**
             * Maps a stored integer back to a step by its value, so from(1) gives Filter, and any
             * unmatched number, such as 3, gives None.
             */
            fun from(value: Int): Step {
                return when (value) {
                    Menu.value -> Menu
                    Filter.value -> Filter
                    Service.value -> Service
                    else -> None
                }
            }
        }
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view. It
     * sits above the init block because initializers run in order and initButtons needs it.
     */
    private val binding = TutorialPopupViewBinding.inflate(
        android.view.LayoutInflater.from(context),
        this,
        true
    )

    public var step: Step = Step.None
        set(value) {
            field = value
            // None has no branch of its own, so assigning it keeps whatever texts the previous
            // step left on screen.
            when (value) {
                Step.Menu -> {
                    binding.titleText.setText(R.string.TUTORIAL_STEP_1_TITLE)
                    binding.descriptionText.setText(R.string.TUTORIAL_STEP_1_TEXT)
                    binding.nextButton.setText(R.string.CAR_TUTORIAL_NEXT_STEP)
                    // Menu is the first step, so the back button is removed from the layout.
                    binding.previousButton.visibility = View.GONE
                }
                Step.Filter -> {
                    binding.titleText.setText(R.string.TUTORIAL_STEP_2_TITLE)
                    binding.descriptionText.setText(R.string.TUTORIAL_STEP_2_TEXT)
                    binding.nextButton.setText(R.string.CAR_TUTORIAL_NEXT_STEP)
                    binding.previousButton.visibility = View.VISIBLE
                }
                Step.Service -> {
                    binding.titleText.setText(R.string.TUTORIAL_STEP_3_TITLE)
                    // Only the third description is parsed as HTML in legacy mode, so markup
                    // inside that string resource is rendered.
                    binding.descriptionText.setText(Html.fromHtml(resources.getText(R.string.TUTORIAL_STEP_3_TEXT).toString(), 0))
                    binding.nextButton.setText(R.string.FINISH_TUTORIAL_TEXT)
                    binding.previousButton.visibility = View.VISIBLE
                }
                else -> {}
            }
        }

    init {
        initButtons()
    }

    private fun initButtons() {
        binding.closeButton.setOnClickListener {
            onCloseButtonClick()
        }

        binding.previousButton.setOnClickListener {
            onPreviousButtonClick()
        }

        binding.nextButton.setOnClickListener {
            onNextButtonClick()
        }
    }

    internal var listener: Listener? = null

    private fun onNextButtonClick() {
        listener?.onNextButtonClicked(step)
    }

    private fun onPreviousButtonClick() {
        listener?.onPreviousButtonClicked(step)
    }

    // Closing is reported to the listener as a next-button click
    private fun onCloseButtonClick() {
        listener?.onNextButtonClicked(step)
    }

    public fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onNextButtonClicked(currentStep: Step)
        fun onPreviousButtonClicked(currentStep: Step)
    }
}
