/*
 * Shows the signed-in customer's name, email and phone, and offers logout, password change and
 * account deletion. Member data is fetched whenever the connectivity monitor reports a connection;
 * the fetch runs in a lifecycleScope coroutine and fills the text views. Analytics observers are
 * added in onStart and cleared in onStop, so only clicks made while the fragment is started are
 * reported. The LoginManager built in init owns the activity-result launcher, and the
 * change-password flow goes through it. Logout is confirmed through a DialogFactory alert, and
 * deletion is confirmed through a GlideCustomDialogFragment popup whose answer arrives in
 * onPositiveButton.
 */
package es.milevik.carsharing.profile

import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenratro.util.Thread.runOnUiThread
import es.milevik.carsharing.R
import es.milevik.carsharing.analytics.enum_.UserClickEvent
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.managers.MapManager
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.ProfileFragmentBinding
import es.milevik.carsharing.startup.landing.LoginManager
import es.milevik.carsharing.usecases.TrackUserClickEventUseCase
import es.milevik.carsharing.usecases.authentication.LogoutUseCase
import es.milevik.carsharing.usecases.profile.DeleteCustomerUseCase
import es.milevik.carsharing.usecases.profile.GetBffMemberUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileFragment : ViewBindingBaseFragment<ProfileFragmentBinding>(), GlideCustomDialogFragment.OnDialogClickListener {

    /**
     * Stays null when the host activity is not an AppCompatActivity, and then the change-password
     * button does nothing.
     */
    private var loginManager: LoginManager? = null
    /**
     * A set, so adding the same profileObserver on every onStart never registers it twice.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()
    private val connectivityMonitor = Injector.connectivityMonitor

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ProfileFragmentBinding::inflate

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.profileObserver)
    }

    override fun onResume() {
        super.onResume()
        MainNavigator.updateCurrentItem(MainNavigator.MenuItem.PROFILE.ordinal)
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with startListening in init, so the listener cannot post a fetch that would touch
        // the binding after the view is gone.
        connectivityMonitor.stopListening()
    }

    override fun init() {
        delegateLoading = true
        connectivityMonitor.startListening(connectivityListener, showSnackbar = false)
        initMenuItems()
        binding.toolbar.setOnBackButtonClickListener {
            MainNavigator.goBack()
        }
        binding.toolbar.setOnRightIconClickListener {
            context?.let {
                GlideCustomDialogFragment.showDeleteAccountPopup(
                    it, childFragmentManager, DELETE_ACCOUNT_TAG
                )
            }
        }

        binding.btnProfileLogout.setOnClickListener {
            askLogout()
        }

        (activity as? AppCompatActivity)?.let {
            // The result callback reads loginManager when a result arrives, by which time the
            // field has been assigned. All three outcomes clear loading, and onError also shows
            // the translated error in an alert on the UI thread.
            loginManager = LoginManager(
                loginWebViewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    loginManager?.handleLoginResult(result, it)
                },
                onSuccess = {
                    setLoading(false)
                },
                onCancel = {
                    setLoading(false)
                },
                onError = { e ->
                    runOnUiThread {
                        setLoading(false)
                        DialogFactory.showAlertDialog(
                            context = it,
                            message = e.translate(it),
                            positiveButtonText = getString(R.string.OK_BTN)
                        )
                    }
                    e.printStackTrace()
                }
            )
        }
    }

    /**
     * Only a connected state triggers a reload, and each reconnect fetches again. A disconnect
     * leaves the last shown values in place.
     */
    private val connectivityListener: (Boolean) -> Unit = {
        if (it) {
            // Posting through the root view runs the fetch on the UI thread, whatever thread the
            // connectivity callback arrives on.
            binding.root.post {
                requestCustomerData()
            }
        }
    }

    private fun requestCustomerData(): Job = lifecycleScope.launch {
        setLoading(true)
        val getBffMemberUseCase = GetBffMemberUseCase()
        when (val getMemberResult = getBffMemberUseCase.getMember()) {
            is Result.Success -> {
                val user = getMemberResult.data
                // Null parts become empty strings, so firstName "Ana" with a null lastName shows
                // "Ana " with a trailing space, and two nulls show a single space.
                binding.nameTextview.text = (user.firstName ?: "") + " " + (user.lastName ?: "")
                binding.emailTextview.text = user.email
                binding.phoneTextview.text = user.phoneNumber
            }
            is Result.Error -> {
                showPopup(R.string.UNKNOWN_ERROR_DESCRIPTION)
            }
        }
        // Runs after either branch. On the error path showPopup has already cleared loading.
        setLoading(false)
    }

    private fun initMenuItems() {
        binding.userConfigButton.setOnClickListener {
            // Observers are told before navigation happens. After onStop the set is empty, so
            // nothing is reported.
            observers.forEach { it.onMyDataClick() }
            MainNavigator.goToDynamicProfileData()
        }

        binding.changePasswordBtn.setOnClickListener {
            (activity as? AppCompatActivity)?.let {
                loginManager?.launchChangePassFlow(it)
            }
        }

        binding.customFieldsButton.setOnClickListener {
            MainNavigator.goToCustomFields()
        }
    }

    private fun showPopup(@StringRes message: Int) {
        // Clears loading first so the spinner does not stay behind the dialog.
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.ACCEPT)
        )
    }

    private fun askLogout() {
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(R.string.PROFILE_CONFIRM_CLOSE_SESSION),
            negativeButtonText = getString(R.string.NO),
            onNegativeButtonClick = {
                observers.forEach { it.onLogoutCancelClick() }
            },
            positiveButtonText = getString(R.string.YES),
            onPositiveButtonClick = {
                observers.forEach { it.onLogoutAcceptClick() }
                logout()
            }
        )
    }

    private fun logout() {
        lifecycleScope.launch {
            setLoading(true)
            val logoutUseCase = LogoutUseCase()
            // The error branch shows the message resource carried by the Result itself.
            when (val logout = logoutUseCase.logout()) {
                is Result.Success -> {
                    (activity as? BaseActivity)?.refreshInfoBannerStatus()
                    setLoading(false)
                    // The fee and incentive zones and their markers are removed before the map is
                    // opened with refreshMap set.
                    MapManager.removeFeeZoneMarkers()
                    MapManager.removeFeeZones()
                    MapManager.removeIncentiveZoneMarkers()
                    MapManager.removeIncentiveZones()
                    MainNavigator.goToMap(refreshMap = true)
                }
                is Result.Error -> showPopup(logout.errorMessageResId)
            }
        }
        // This runs as soon as the coroutine is launched, before the logout result is known, so
        // the event is tracked even when logout fails.
        TrackUserClickEventUseCase.trackEvent(UserClickEvent.Logout)
    }

    /**
     * In this fragment only onMyDataClick, onLogoutAcceptClick and onLogoutCancelClick are
     * invoked.
     */
    interface Observer {
        fun onMyDataClick()
        fun onMyTripsClick()
        fun onMyPaymentsClick()
        fun onMyPromosClick()
        fun onLogoutAcceptClick()
        fun onLogoutCancelClick()
    }

    /**
     * The tag is not checked, so a positive answer from any GlideCustomDialogFragment shown by
     * this fragment starts the deletion. The only popup opened here uses DELETE_ACCOUNT_TAG.
     */
    override fun onPositiveButton(tag: String?) {
        lifecycleScope.launch {
            setLoading(true)
            val deleteCustomerUseCase = DeleteCustomerUseCase()
            when (deleteCustomerUseCase.deleteUser()) {
                is Result.Success -> {
                    setLoading(false)
                    // Both outcomes end in an alert. The screen stays on the profile whether or
                    // not the deletion succeeded.
                    showPopup(R.string.DELETE_USER_SUCCESS)
                }
                is Result.Error -> {
                    setLoading(false)
                    showPopup(R.string.DELETE_USER_ERROR)
                }
            }
        }
    }

    override fun onNegativeButton(tag: String?) {
        // Do nothing
    }

    companion object {
        private const val TAG = "ProfileFragment"
        private const val DELETE_ACCOUNT_TAG = "DeleteAccount"

        fun newInstance(): ProfileFragment{
            return ProfileFragment()
        }
    }
}
