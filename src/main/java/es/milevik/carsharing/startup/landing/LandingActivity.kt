/*
 * Runs the landing screen: an auto-advancing intro pager with a dot stepper, a sign-in button that
 * starts an auth flow through LoginManager, and a guest button that goes straight to main. Users
 * who are already logged in leave it in onStart. Analytics observers are attached in onStart,
 * cleared in onStop, and told of each button click before its action. Auto-scroll is a handler
 * runnable that re-posts itself; pausing or scrolling removes it, and resuming or reaching idle
 * posts it again.
 */
package es.milevik.carsharing.startup.landing

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import es.milevik.carsharing.R
import es.milevik.carsharing.common.constants.RequestCodes
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.enableFullScreenMode
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.ActivityIntroBinding

import java.util.UUID

class LandingActivity : ViewBindingBaseActivity<ActivityIntroBinding>() {

    private lateinit var loginManager: LoginManager

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ActivityIntroBinding::inflate

    interface Observer {
        fun onSignInClick()
        fun onSignUpClick()
        fun onContinueClick()
    }

    /**
     * A set, so adding the same analytics observer on every onStart keeps only one copy; onStop
     * empties it.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()

    private lateinit var mIntroViewPagerAdapter: IntroViewPagerAdapter

    /**
     * Images and texts are paired by index, and the stepper's dot count comes from images.size.
     */
    private var images: IntArray = intArrayOf(
        R.drawable.ic_car,
        R.drawable.digital_key_icon,
        R.drawable.ic_user_confirm
    )

    private var texts: IntArray = intArrayOf(
        R.string.INTRO_SPLASH_1,
        R.string.INTRO_SPLASH_2,
        R.string.INTRO_SPLASH_3
    )
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Each tick moves one page forward and posts itself again, so it keeps running until
     * removeCallbacks drops it.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val nextItem = (binding.introViewPager.currentItem + 1)
            binding.introViewPager.setCurrentItem(nextItem, nextItem != 0)
            autoScrollHandler.postDelayed(this, AUTOSCROLL_DELAY)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful LOGIN or SIGN_UP result creates a fresh session UUID and opens main;
        // any other result goes to the default handling.
        if ((requestCode == RequestCodes.LOGIN || requestCode == RequestCodes.SIGN_UP) && resultCode == RESULT_OK) {
            Injector.localStorageManager.sessionUUID = UUID.randomUUID().toString()
            goToMain()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // A logged-in user leaves at once, though the observer below is still added.
        if (Injector.localStorageManager.isUserLoggedIn) {
            goToMain()
        }
        // Added again on each start and removed in onStop, so clicks are reported only while the
        // activity is visible.
        observers.add(Injector.analyticsObservers.landingObserver)
    }

    override fun onResume() {
        super.onResume()
        enableFullScreenMode()
        // Each resume posts another delayed scroll; onPause removes it.
        startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init(savedInstanceState: Bundle?) {
        setupButtons()
        setupViewPager()
        setupStepper()

        // The callback refers to loginManager, which is assigned in the next statement; it runs
        // only when a result arrives, after that assignment.
        val launcher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            loginManager.handleLoginResult(result, this@LandingActivity)
        }

        // onSuccess sets RESULT_OK, finishes and opens main, while onCancel only clears the
        // loading state.
        this.loginManager = LoginManager(
            loginWebViewLauncher = launcher,
            onSuccess = {
                setLoading(false)
                setResult(RESULT_OK)
                finish()
                Navigator.goToMain(this)
            },
            onCancel = {
                setLoading(false)
            },
            onError = { error ->
                runOnUiThread {
                    // Only onError routes its UI work through runOnUiThread; the other two
                    // callbacks touch the UI directly. The stack trace is printed outside that
                    // block.
                    setLoading(false)
                    DialogFactory.showAlertDialog(
                        this,
                        message = error.translate(this),
                        positiveButtonText = getString(R.string.OK_BTN)
                    )
                }
                error.printStackTrace()
            }
        )
    }

    private fun setupButtons() {
        binding.loginBtn.setOnClickListener {
            observers.forEach { observer ->
                observer.onSignInClick()
            }
            // Loading stays on until one of the LoginManager callbacks clears it.
            setLoading(true)
            loginManager.launchAuthFlow(this)
        }

        binding.guestBtn.setOnClickListener {
            observers.forEach { observer ->
                observer.onContinueClick()
            }
            goToMain()
        }
    }

    private fun setupViewPager() {
        mIntroViewPagerAdapter = IntroViewPagerAdapter(images, texts)
        binding.introViewPager.adapter = mIntroViewPagerAdapter
        // Starts at page 0, which shows the first image and the first stepper dot.
        binding.introViewPager.setCurrentItem(0,false)
    }

    private fun setupStepper() {
        binding.introStepper.initStepper(images.size, 0)
        binding.introViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Uses the same wrap as the adapter, so the dot tracks the image shown; with three
                // images, page 4 selects dot 1.
                binding.introStepper.selectDot(position % images.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Any non-idle state, whether from a drag or from the pager's own smooth scroll,
                // removes the pending scroll. Returning to idle posts it again with the full
                // delay.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startAutoScroll()
                } else {
                    stopAutoScroll()
                }
            }
        })
    }

    private fun goToMain() {
        Navigator.goToMain(this)
        finish()
    }

    private fun startAutoScroll() = autoScrollHandler.postDelayed(autoScrollRunnable, AUTOSCROLL_DELAY)

    /**
     * removeCallbacks removes every pending posting of this runnable, however many start calls
     * queued them.
     */
    private fun stopAutoScroll() = autoScrollHandler.removeCallbacks(autoScrollRunnable)

    companion object {
        // Milliseconds between automatic page advances, and before the first advance after resume
        // or idle.
        const val AUTOSCROLL_DELAY = 5_000L
    }

}
