/*
 * Lists the member's payment profiles and manages the card shown with them, with a loading state
 * and popups around each network step. On start it reads a status from its arguments, sets up the
 * adapter and a payment manager whose Stripe results come back through onStripeResult, then loads
 * profiles. Loading profiles leads to a card fetch, and only that fetch fills the adapter. The
 * flags addCardStarted and addPaymentMethodStarted mark flows started here, so onResume can reload
 * the matching data when the user comes back. Adapter callbacks and dialog buttons lead to the
 * add, edit, delete and profile-activation actions.
 */
package es.milevik.carsharing.profile.payment.glide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.stripe.android.paymentsheet.PaymentSheetResult
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.common.managers.GlidePaymentManager
import es.milevik.carsharing.common.managers.ProfileManager
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.BaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.ui.dialog.GlideCustomDialogFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideCreditCard
import es.milevik.carsharing.data.network.api.glide.model.GlideMemberProfile
import es.milevik.carsharing.databinding.GlidePaymentFragmentBinding
import es.milevik.carsharing.model.Service
import es.milevik.carsharing.profile.payment.WorldpayStatus
import es.milevik.carsharing.usecases.glide.GetGlideCreditCardUseCase
import es.milevik.carsharing.usecases.glide.ProfilesUseCase
import kotlinx.coroutines.launch

class GlidePaymentFragment : ViewBindingBaseFragment<GlidePaymentFragmentBinding>(), PaymentActionsListener, GlideCustomDialogFragment.OnDialogClickListener {

    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = GlidePaymentFragmentBinding::inflate

    /**
     * Defaults to NONE. init sets it from the arguments and updateWithStatus replaces it;
     * handleWorldpayStatus acts on it each time.
     */
    private var worldpayStatus: WorldpayStatus = WorldpayStatus.NONE
    private var paymentProfilesAdapter: PaymentProfilesAdapter? = null

    /**
     * Set by showPaymentPage. A Stripe result, a status result or a refresh in onResume clears it,
     * so the card is reloaded once per add-card flow.
     */
    private var addCardStarted: Boolean = false
    private var addPaymentMethodStarted: Boolean = false

    /**
     * Created in init before the listeners are set; any use before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentManager: GlidePaymentManager

    override fun init() {
        (activity as? ViewBindingBaseActivity<*>)?.setupToolbar(binding.toolbar, R.string.GL_MENU_PAYMENT)
        delegateLoading = true
        // A missing arguments bundle or key falls back to NONE. valueOf throws
        // IllegalArgumentException for a string that is not a WorldpayStatus name.
        val wpStatusString = arguments?.getString(ARG_WORLD_PAY_STATUS) ?: WorldpayStatus.NONE.name
        worldpayStatus = WorldpayStatus.valueOf(wpStatusString)
        paymentProfilesAdapter = PaymentProfilesAdapter(this)
        binding.profilesRecyclerView.adapter = paymentProfilesAdapter
        binding.profilesRecyclerView.layoutManager = LinearLayoutManager(context)
        initPaymentManager()
        setListeners()
        handleWorldpayStatus()
        // With a SUCCESS status, a forced card fetch and the profile load each run in their own
        // coroutine.
        fetchMemberProfiles()
    }

    private fun initPaymentManager() {
        paymentManager = GlidePaymentManager(requireContext(), this, ::onStripeResult)
    }

    private fun showSuccessPopup() {
        showInfoPopup(R.string.GENERIC_SUCCESS_MSG)
    }

    private fun showErrorPopup() {
        showWarnPopup(R.string.GENERIC_ERROR)
    }

    private fun handleWorldpayStatus() {
        // A status result ends any add-card flow, so clearing the flag stops onResume from
        // fetching the card again.
        addCardStarted = false
        Logger.d(TAG, "worldpayStatus: $worldpayStatus")
        when (worldpayStatus) {
            WorldpayStatus.SUCCESS -> {
                Logger.d(TAG, "WorldpayStatus.SUCCESS")
                showSuccessPopup()
                // No profiles are passed, so setupAdapter replaces only the card and keeps the
                // current list.
                fetchCreditCard(force = true)
            }

            WorldpayStatus.ERROR -> {
                showErrorPopup()
            }

            else -> {
            }
        }
    }

    private fun showWarnPopup(@StringRes idError: Int) {
        (activity as? BaseActivity)?.showWarningPopup(idError)
    }

    private fun showInfoPopup(@StringRes idSuccess: Int) {
        (activity as? BaseActivity)?.showInfoPopup(idSuccess)
    }

    private fun setListeners() {
        binding.apply {
            btnAddPaymentProfile.setOnClickListener {
                addNewPaymentProfile()
            }

            swipeRefreshLayout.setOnRefreshListener {
                fetchMemberProfiles()
                // The indicator is cleared at once because fetchMemberProfiles only launches a
                // coroutine; setLoading shows the progress instead.
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each flag is checked and cleared on its own, so returning from both flows reloads both
        // profiles and card.
        if (addPaymentMethodStarted) {
            fetchMemberProfiles()
            addPaymentMethodStarted = false
        }
        if (addCardStarted) {
            fetchCreditCard(force = true)
            addCardStarted = false
        }
    }

    private fun onStripeResult(paymentSheetResult: PaymentSheetResult) {
        // Every branch clears addCardStarted so onResume does not fetch again. Only Completed
        // reloads the card.
        when (paymentSheetResult) {
            is PaymentSheetResult.Completed -> {
                Logger.d(TAG, "PaymentSheetResult.Completed")
                addCardStarted = false
                showSuccessPopup()
                fetchCreditCard(force = true)
            }

            is PaymentSheetResult.Canceled -> {
                addCardStarted = false
                Logger.d(TAG, "PaymentSheetResult.Canceled")
            }

            is PaymentSheetResult.Failed -> {
                addCardStarted = false
                Logger.e(TAG, "PaymentSheetResult.Failed: ${paymentSheetResult.error}")
                showErrorPopup()
            }
        }
    }

    /**
     * On success the loading state ends before setupProfiles, which starts a new one through
     * fetchCreditCard. An error shows the empty view without any popup.
     */
    private fun fetchMemberProfiles() {
        lifecycleScope.launch {
            setLoading(true)
            val profilesUseCase = ProfilesUseCase()
            val profilesResult = profilesUseCase.getGlideProfiles()
            setLoading(false)
            when (profilesResult) {
                is Result.Success -> {
                    setupProfiles(profilesResult.data)
                }
                is Result.Error -> {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.profilesRecyclerView.visibility = View.GONE
                }
            }
        }
    }

    private fun setupProfiles(profiles: List<GlideMemberProfile>) {
        if (profiles.isNotEmpty()) {
            binding.emptyView.visibility = View.GONE
            binding.profilesRecyclerView.visibility = View.VISIBLE
            // Put active profile at the beginning
            val mutableProfiles = mutableListOf<GlideMemberProfile>()
            // Profiles whose active is null count as inactive. For example, [A inactive, B active,
            // C null] becomes [B, A, C].
            profiles.firstOrNull { it.active == true }?.let { mutableProfiles.add(it) }
            mutableProfiles.addAll(profiles.filter { it.active != true })
            // The sorted list reaches the adapter only after the card fetch ends, so profiles and
            // card appear together.
            fetchCreditCard(mutableProfiles.toList())
        } else {
            binding.emptyView.visibility = View.VISIBLE
            binding.profilesRecyclerView.visibility = View.GONE
        }
    }

    /**
     * A null profiles argument keeps the adapter's current list. The card is always overwritten,
     * with null if that is what was passed.
     */
    private fun setupAdapter(profiles: List<GlideMemberProfile>? = null, creditCard: GlideCreditCard? = null) {
        paymentProfilesAdapter?.activeCreditCard = creditCard
        profiles?.let {
            paymentProfilesAdapter?.profiles = it
        }
    }

    private fun fetchCreditCard(profiles: List<GlideMemberProfile>? = null, force: Boolean = false) {
        lifecycleScope.launch {
            setLoading(true)
            val creditCard = ProfileManager.getGlideCreditCard(force)
            setLoading(false)
            setupAdapter(profiles = profiles, creditCard = creditCard)
        }
    }

    /**
     * Public entry for a status that arrives after creation; it reruns the same handling as init.
     */
    fun updateWithStatus(worldpayStatus: WorldpayStatus) {
        this.worldpayStatus = worldpayStatus
        handleWorldpayStatus()
    }

    override fun onAddCreditCard() {
        showPaymentPage()
    }

    /**
     * Nothing is deleted yet. The dialog's tag routes a confirm through onPositiveButton to
     * deleteCreditCard.
     */
    override fun onDeleteCreditCard() {
        val title = R.string.GL_PAYMENT_DELETE_TITLE
        val content = getString(R.string.GL_PAYMENT_DELETE_DESCRIPTION)
        val dialogImage = R.drawable.ic_delete_payment_method
        val confirmButton = R.string.GL_PAYMENT_DELETEPAYMENT_BUTTON

        GlideCustomDialogFragment.newInstance(title, content, dialogImage, confirmButton).show(childFragmentManager, DELETE_CARD_TAG)
    }

    override fun onEditCreditCard() {
        showPaymentPage()
    }

    /**
     * A null profile sends a null serviceId. On success, fetchMemberProfiles ends the loading
     * state, so it is cleared here only on error.
     */
    override fun onSelectInactiveProfile(profile: GlideMemberProfile?) {
        lifecycleScope.launch {
            setLoading(true)
            val profilesUseCase = ProfilesUseCase()
            val profilesResult = profilesUseCase.activateProfile(serviceId = profile?.superCompanyId)

            when (profilesResult) {
                is Result.Success -> {
                    // Patch success, fetch profiles
                    fetchMemberProfiles()
                }
                is Result.Error -> {
                    setLoading(false)
                    // An error without a message resource shows nothing to the user.
                    profilesResult.errorMessageResId?.let {
                        showWarnPopup(it)
                    }
                }
            }
            // On success, setLoading will be called in fetchMemberProfiles
        }
    }

    private fun deleteCreditCard() {
        lifecycleScope.launch {
            setLoading(true)
            val getGlideCreditCardUseCase = GetGlideCreditCardUseCase()
            val creditCardResult = getGlideCreditCardUseCase.deleteCreditCard()
            setLoading(false)
            when (creditCardResult) {
                is Result.Success -> {
                    // Clears the card locally instead of fetching it again; the profile list is
                    // left as it is.
                    paymentProfilesAdapter?.activeCreditCard = null
                }
                is Result.Error -> {
                    creditCardResult.errorMessageResId?.let {
                        showWarnPopup(it)
                    }
                }
            }
        }
    }

    private fun showPaymentPage() {
        lifecycleScope.launch {
            setLoading(true)
            try {
                // Set before the call so that a return through onResume reloads the card. It is
                // reset if the call throws.
                addCardStarted = true
                paymentManager.showPaymentPage(childFragmentManager)
            } catch (e: Throwable) {
                Logger.e(TAG, "addCreditCard: $e")
                addCardStarted = false
                showErrorPopup()
            }
            // Runs whether showPaymentPage returned or threw, because the catch does not exit the
            // coroutine.
            setLoading(false)
        }
    }

    private fun addNewPaymentProfile() {
        // Set before navigating so that onResume reloads profiles on return. The adapter's current
        // profiles, possibly null, go to the next screen.
        addPaymentMethodStarted = true
        Navigator.goToChooseYourLocation(requireContext(), Service.Glide, FieldsScope.CREATE_PROFILE, paymentProfilesAdapter?.profiles)
    }

    override fun onPositiveButton(tag: String?) {
        // The literal "addPaymentMethod" tag opens the Worldpay page with the DEFAULT source, and
        // the delete tag confirms the card removal.
        if (tag == "addPaymentMethod") {
            lifecycleScope.launch {
                paymentManager.showWorldpayPage(ProfileManager.Source.DEFAULT)
            }
        } else if (tag == DELETE_CARD_TAG) {
            deleteCreditCard()
        }
    }

    /**
     * Declining takes no action in this fragment.
     */
    override fun onNegativeButton(tag: String?) {
    }

    companion object {
        private const val TAG = "GlidePaymentFragment"
        private const val ARG_WORLD_PAY_STATUS = "worldPayStatus"
        private const val DELETE_CARD_TAG = "deleteCard"

        /**
         * Stores the status by enum name so that valueOf in init can restore it. Omitting it gives
         * NONE, which shows no popup.
         */
        fun newInstance(worldpayStatus: WorldpayStatus = WorldpayStatus.NONE): GlidePaymentFragment {
            return GlidePaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_WORLD_PAY_STATUS, worldpayStatus.name)
                }
            }
        }
    }
}
