/*
 * Runs a step-by-step vehicle tutorial in a dialog whose pages sit in a ViewPager2. The companion
 * keeps one shared dialog: showInstance shows it, then calls setup, which picks the model's config
 * and sets up the binding. Button clicks and back presses change currentStep and the pager through
 * goToStep. Each page fragment calls onStepLoaded when it resumes, so swiping by hand also updates
 * currentStep and the buttons. Dismissing clears the shared instance and runs the end callback.
 */
package es.milevik.carsharing.map.tutorial.vehicle

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialog
import es.milevik.carsharing.databinding.VehicleTutorialDialogBinding
import es.milevik.carsharing.model.ModelType

import java.util.ArrayList

class VehicleTutorialDialog(private val activity: Activity) :
    ViewBindingBaseDialog<VehicleTutorialDialogBinding>(activity, R.style.TranslucentDialogTheme),
    IVehicleTutorial {

    /**
     * Set in setup, so any read before show() and setup have run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tutorialConfig: VehicleTutorialConfig
    private lateinit var currentStep: VehicleTutorialStep

    private fun setup(vehicleModel: ModelType) {
        tutorialConfig = VehicleTutorialConfig.from(vehicleModel)
        // The dialog starts on the first step; first() throws if the config has no steps.
        currentStep = tutorialConfig.steps.first()

        initButtonListeners()
        initViewPager()
        with (binding) {
            title.setText(tutorialConfig.titleResId)
            durationLabel.text = context.getString(R.string.CAR_TUTORIAL_LABEL_SPRING, tutorialConfig.duration)
        }
    }

    private fun initButtonListeners() {
        with(binding) {
            closeIcon.setOnClickListener { dismiss() }
            previousButton.setOnClickListener { onPreviousButtonClick() }
            nextButton.setOnClickListener { onNextButtonClick() }
        }
    }

    private fun initViewPager() {
        binding.stepsPager.adapter =
            VehicleTutorialPagerAdapter(activity as AppCompatActivity, tutorialConfig.steps, this)
    }

    private fun goToStep(step: VehicleTutorialStep) {
        currentStep = step
        // indexOf uses data-class equality, so the first step with equal resource IDs gives the
        // index.
        val stepIndex = tutorialConfig.steps.indexOf(currentStep)
        setupButtonsForStep(stepIndex, tutorialConfig.steps.size)
        binding.stepsPager.setCurrentItem(stepIndex)
    }

    private fun setupButtonsForStep(stepIndex: Int, totalSteps: Int) {
        with (binding) {
            // With 3 steps, index 0 hides Previous and shows the next label, index 1 shows both
            // buttons with the next label, and index 2 shows Previous with the finish label. With
            // a single step, index 0 matches first, so the finish label does not appear.
            when (stepIndex) {
                0 -> {
                    previousButton.visibility = View.GONE
                    nextButton.setText(R.string.CAR_TUTORIAL_NEXT_STEP)
                }
                totalSteps - 1 -> {
                    previousButton.visibility = View.VISIBLE
                    nextButton.setText(R.string.FINISH_TUTORIAL_TEXT)
                }
                else -> {
                    previousButton.visibility = View.VISIBLE
                    nextButton.setText(R.string.CAR_TUTORIAL_NEXT_STEP)
                }
            }
        }
    }

    override fun onCreateBinding(): VehicleTutorialDialogBinding {
        return VehicleTutorialDialogBinding.inflate(layoutInflater)
    }

    /**
     * The check keeps a page from re-running goToStep for the step the dialog already moved to, so
     * only swipes by hand change the state here.
     */
    override fun onStepLoaded(step: VehicleTutorialStep) {
        if (step != currentStep) {
            goToStep(step)
        }
    }

    private fun onPreviousButtonClick() {
        // The first step has no previous step, so Previous or back closes the dialog instead.
        val previousTo = previousTo(tutorialConfig.steps, currentStep)
        if (previousTo == null) {
            dismiss()
        } else {
            goToStep(previousTo)
        }
    }

    private fun onNextButtonClick() {
        val nextTo = nextTo(tutorialConfig.steps, currentStep)
        // Past the last step, Next acts as finish and dismisses, which fires the dismiss listener
        // and the end callback.
        if (nextTo == null) {
            dismiss()
        } else {
            goToStep(nextTo)
        }
    }

    /**
     * Back moves one step back, the same as the Previous button, and closes the dialog from the
     * first step.
     */
    override fun onBackPressed() {
        onPreviousButtonClick()
    }

    private fun nextTo(steps: ArrayList<VehicleTutorialStep>, currentStep: VehicleTutorialStep): VehicleTutorialStep? {
        val currentStepIndex = steps.indexOf(currentStep)
        return if (currentStepIndex == steps.size - 1) null else steps[currentStepIndex + 1]
    }

    private fun previousTo(steps: ArrayList<VehicleTutorialStep>, currentStep: VehicleTutorialStep): VehicleTutorialStep? {
        val currentStepIndex = steps.indexOf(currentStep)
        return if (currentStepIndex == 0) null else steps[currentStepIndex - 1]
    }

    companion object {
        /**
         * Shared across calls so that repeated showInstance calls reuse one dialog; it is cleared
         * only in the dismiss listener.
         */
        private var instance: VehicleTutorialDialog? = null

        fun showInstance(
            activity: FragmentActivity,
            vehicleModel: ModelType,
            onTutorialEndCallback: () -> Unit
        ) {
            // An existing dialog is reused, so only the callback from the call that created it
            // runs on dismiss.
            if (instance == null) {
                instance = VehicleTutorialDialog(activity).apply {
                    setOnDismissListener {
                        instance = null
                        onTutorialEndCallback.invoke()
                    }
                    setCancelable(false)
                }
            }

            instance?.run {
                // setup runs only on the call that actually opens the dialog, after show(), so a
                // call while it is already visible changes nothing.
                if (!isShowing) {
                    show()
                    setup(vehicleModel)
                }
            }
        }

        /**
         * Dismissing goes through the listener set in showInstance, which clears instance and runs
         * the end callback.
         */
        fun dismissInstance() {
            if (instance?.isShowing == true) {
                instance?.dismiss()
            }
        }
    }

}
