/*
 * Runs a sign-up flow as pages in a pager that cannot be swiped. Each page reports through
 * stepHandler, which stores the SignUpRequest so far, passes it to the next page and moves on, or
 * finishes with a result on the last page. A SignUpStatus name in the intent extra can resume the
 * flow at the SMS code, address or payment page. In that resume mode the first completed step
 * finishes the activity instead of moving on. Document validation runs as a separate activity for
 * result, and its answer comes back into onNextStep.
 */
package es.milevik.carsharing.authentication.signup

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.progressindicator.ProgressIndicator
import es.milevik.carsharing.authentication.signup.steps.SignUpStepHandler
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpActivityBinding
import es.milevik.carsharing.model.SignUpStatus
import androidx.viewbinding.ViewBinding

class SignUpActivity : ViewBindingBaseActivity<SignUpActivityBinding>() {

    companion object {
        const val EXTRA_SIGN_UP_STATUS = "extra_sign_up_status"

        /**
         * Steps are 1-based, so step 5 is index 4 of the adapter's list (the phone validation
         * page) and step 6 is index 5 (the address page).
         */
        private const val SMS_CODE_STEP = 5
        private const val ADDRESS_STEP = 6
    }

    private lateinit var status: SignUpStatus

    private var totalSteps: Int = 1
    /**
     * The pager index is currentStep - 1, and the progress bar shows currentStep as is; step 3 is
     * index 2 and shows progress 3 of 7.
     */
    private var currentStep: Int = 1

    private var signUpData: SignUpRequest = SignUpRequest()

    private var observers: List<SignUpFinishedObserver> = emptyList()

    private var isRecoveringSignUpFromSplashScreen: Boolean = false

    private var skipDocumentValidation = false

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpActivityBinding::inflate

    override fun init(savedInstanceState: android.os.Bundle?) {
        addSignUpObserver(Injector.notificationObserverHolder.signUpFinishedObserver)
        // This must run before the when below, which reads the lateinit status.
        getSignUpStatus()
        // The adapter must be set here, before setSignUpStep calls setCurrentItem.
        initSignUpSteps()
        initPreviousButton()

        when (status) {

            SignUpStatus.MISSING_DOCUMENTS -> {
                currentStep = SMS_CODE_STEP
                // The recovery flag is still false here, so this takes the normal path and opens
                // document validation; the flag set below makes that validation's result finish
                // the activity.
                stepHandler.onNextStep(signUpData, true)
                setSignUpStep(scroll = false)
                isRecoveringSignUpFromSplashScreen = true
            }

            SignUpStatus.MISSING_ADDRESS -> {
                currentStep = ADDRESS_STEP
                setSignUpStep(scroll = false)
                isRecoveringSignUpFromSplashScreen = true
            }

            SignUpStatus.MISSING_PAYMENT_INFO -> {
                currentStep = 7
                // The flag is set first, so setSignUpStep hides the previous button on this step.
                isRecoveringSignUpFromSplashScreen = true
                setSignUpStep(scroll = false)
            }

            else -> { /* Do nothing */
            }
        }
    }

    private fun addSignUpObserver(observer: SignUpFinishedObserver) {
        // An observer already in the list is not added a second time.
        if (!observers.contains(observer)) {
            observers = observers + observer
        }
    }

    private fun notifySignUpFinished() {
        observers.forEach { it.onSignUpFinished() }
    }

    private fun getSignUpStatus() {
        val extraStatus = intent?.getStringExtra(EXTRA_SIGN_UP_STATUS)
        // A missing extra gives VALIDATED, which matches no branch in init, so the flow starts at
        // step 1; an unknown name makes valueOf throw IllegalArgumentException.
        status = extraStatus?.let { SignUpStatus.valueOf(it) } ?: SignUpStatus.VALIDATED
    }

    private fun initSignUpSteps(): ProgressIndicator {
        // Disabled, because we do not want user to scroll between fragments
        binding.vpSignUpSteps.isUserInputEnabled = false
        binding.vpSignUpSteps.adapter = SignUpStepsAdapter(this, stepHandler)
        totalSteps = binding.vpSignUpSteps.adapter?.itemCount ?: 0
        return binding.pbSignUpProgress.apply {
            max = totalSteps
            progress = currentStep
        }
    }

    private fun initPreviousButton() {
        binding.btnSignUpPrevious.setOnClickListener { onPreviousStep() }
    }

    private fun setSignUpStep(scroll: Boolean = true) {
        // The button is hidden in resume mode and on the SMS code and address steps, the same
        // cases in which onBackPressed does nothing.
        binding.btnSignUpPrevious.visibility =
            if (isRecoveringSignUpFromSplashScreen || currentStep == ADDRESS_STEP || currentStep == SMS_CODE_STEP) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.vpSignUpSteps.setCurrentItem(currentStep - 1, scroll)
        setSignUpProgress(currentStep)
    }

    private fun setSignUpProgress(progress: Int) {
        binding.pbSignUpProgress.progress = progress
    }

    private fun onPreviousStep() {
        // Going back from the first page cancels the whole sign-up.
        if (binding.vpSignUpSteps.currentItem == 0) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            currentStep--
            setSignUpStep()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCodes.DOCUMENT_VALIDATION) {
            // A cancelled document validation is remembered and reported in the result.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Once set, the flag stays set for the life of the activity.
                skipDocumentValidation = true
            }
            // Either result moves the flow on; in resume mode this finishes the activity.
            stepHandler.onNextStep(signUpData, false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // In the other cases the back press is dropped and never passed to super, so the activity
        // stays open.
        if (!isRecoveringSignUpFromSplashScreen && currentStep != ADDRESS_STEP && currentStep != SMS_CODE_STEP) {
            onPreviousStep()
        }
    }

    internal val stepHandler = object : SignUpStepHandler {
        override fun onLoading(isLoading: Boolean) {
            setLoading(isLoading)
        }

        override fun onNextStep(signUpData: SignUpRequest, mustShowValidationStep: Boolean) {
            // The latest data is kept so that later calls, such as the one from onActivityResult,
            // can pass it on.
            this@SignUpActivity.signUpData = signUpData

            if (isRecoveringSignUpFromSplashScreen) {
                // Observers hear of it only when the resumed page is the last one; resuming at
                // step 7 (index 6 of 7) completes the sign-up.
                if (binding.vpSignUpSteps.currentItem == totalSteps - 1) notifySignUpFinished()
                setResult(if (skipDocumentValidation) Activity.RESULT_CANCELED else Activity.RESULT_OK)
                finish()
            } else {
                if (mustShowValidationStep) {
                    // The flow waits here, and onActivityResult calls onNextStep again with false.
                    Navigator.goToDocumentValidationForResult(this@SignUpActivity)
                } else {
                    if (binding.vpSignUpSteps.currentItem == totalSteps - 1) {
                        notifySignUpFinished()
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        (binding.vpSignUpSteps.adapter as SignUpStepsAdapter).setSignUpData(
                            currentStep,
                            signUpData
                        )
                        // setSignUpData above used index currentStep, which is the page after this
                        // one, so the next page has its data before it is shown.
                        currentStep++
                        setSignUpStep()
                    }
                }
            }
        }
    }
}
