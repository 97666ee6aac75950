/*
 * Shows the customer's profile data and lets the user toggle optional legal documents, then saves
 * those toggles. Each resume loads the customer, then collects legal documents from every location
 * and builds a checklist from the optional ones, de-duplicated by id. Checklist toggles build up
 * in a pending map that is cleared on every resume. The save button sends an accept or delete
 * request for each pending entry and then navigates back. Observers added in onStart and removed
 * in onStop are told about edit and save clicks.
 */
package es.milevik.carsharing.profile.data

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.navigation.MainNavigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.databinding.ProfileDataFragmentBinding
import es.milevik.carsharing.model.Customer
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.createCheckList
import es.milevik.carsharing.usecases.map.GetLocationsUseCase
import es.milevik.carsharing.usecases.profile.AcceptDocumentUseCase
import es.milevik.carsharing.usecases.profile.DeleteDocumentUseCase
import es.milevik.carsharing.usecases.profile.GetCustomerUseCase
import es.milevik.carsharing.usecases.profile.GetLegalDocumentsUseCase
import kotlinx.coroutines.launch

class ProfileDataFragment :
    ViewBindingBaseFragment<ProfileDataFragmentBinding>() {
    override val bindingInflater: (LayoutInflater) -> ViewBinding
        get() = ProfileDataFragmentBinding::inflate

    /**
     * Pending changes keyed by document. True means accept and false means delete. A document has
     * an entry only while its toggle differs from the state it was loaded with.
     */
    private var modifiedLegalDocuments = mutableMapOf<LegalDocument, Boolean>()
    /**
     * Holds entries only between onStart and onStop, so clicks outside that window notify no one.
     */
    private val observers: MutableSet<Observer> = mutableSetOf()

    companion object {
        fun newInstance() = ProfileDataFragment()
        private const val TAG = "ProfileDataFragment"
    }

    override fun onStart() {
        super.onStart()
        observers.add(Injector.analyticsObservers.myDataObserver)
    }

    override fun onResume() {
        super.onResume()
        delegateLoading = true
        // Cleared before reloading, so toggles from an earlier visit are not saved against a
        // checklist rebuilt from server data.
        modifiedLegalDocuments.clear()
        loadCustomerData()
    }

    override fun onStop() {
        super.onStop()
        observers.clear()
    }

    override fun init() {
        initButtons()
    }

    private fun initButtons() {
        binding.apply {
            btnEditProfile.setOnClickListener {
                observers.forEach { observer -> observer.onEditClick() }
                MainNavigator.goToDynamicProfileData()
            }
            btnSaveChanges.setOnClickListener {
                observers.forEach { observer -> observer.onSaveClick() }
                saveGdprChanges()
            }
        }
    }

    private fun bindCustomer(customer: Customer) {
        binding.apply {
            tvMyDataName.text = customer.fullName
            tvMyDataMail.text = customer.email
            tvMyDataStreet.text = getAddressString(customer)
            tvMyDataPhone.text = customer.mobileNumber
        }
    }

    /**
     * Example: address "Main 1", zip "28001" and a blank city give "Main 1, 28001". The street is
     * always appended, so a blank street with zip "28001" gives ", 28001".
     */
    private fun getAddressString(customer: Customer): String =
        buildString {
            append(customer.address)
            if (customer.addressZipCode.isNotBlank()) {
                append(", " + customer.addressZipCode)
            }
            if (customer.addressCity.isNotBlank()) {
                append(", " + customer.addressCity)
            }
        }

    private fun initCheckList(optionalLegalDocuments: List<LegalDocument>) {
        createCheckList(
            optionalLegalDocuments,
            binding.llSignUpGdprCheckContainer,
            false,
            true
        ) { legalDocument, accepted ->
            // A second change on the same document cancels the first one
            if (modifiedLegalDocuments.containsKey(legalDocument)) {
                modifiedLegalDocuments.remove(legalDocument)
            } else {
                // Stores the new checked state reported by the checklist callback. That value
                // later chooses between accept and delete in saveGdprChanges.
                modifiedLegalDocuments.put(legalDocument, accepted)
            }

            Logger.d(TAG, "Update documents ${modifiedLegalDocuments.toString()}")
        }
    }

    private fun showErrorPopup(
        @StringRes errorId: Int,
        onButtonClick: () -> Unit = {}
    ) {
        // Every error path turns the loading indicator off before showing its dialog.
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(errorId),
            positiveButtonText = getString(R.string.payment_data_credit_profile_dialog_accept),
            onPositiveButtonClick = onButtonClick
        )
    }

    private fun finish() {
        requireActivity().onBackPressed()
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. On success the
     * document loading runs in the same coroutine. On error the dialog's button closes the screen.
     */
    private fun loadCustomerData() = lifecycleScope.launch {
        setLoading(true)
        val result = GetCustomerUseCase().getCustomer()
        if (result is Result.Success) {
            bindCustomer(result.data)
            getLegalDocumentsForLocations()
        } else if (result is Result.Error) {
            showErrorPopup(result.errorMessageResId) {
                finish()
            }
        }
    }

    /**
     * Requests documents for each location one after another. The first failure shows a dialog
     * that closes the screen and returns from the whole function, so no partial checklist is
     * built.
     */
    private suspend fun getLegalDocumentsForLocations() {
        setLoading(true)
        var getLocationsError = false
        val legalDocuments = mutableListOf<LegalDocument>()
        GetLocationsUseCase().getLocations(forceNetworkCall = false).apply {
            if (this is Result.Success) {
                data.forEach { location ->
                    GetLegalDocumentsUseCase().getLegalDocuments(location.id).also {
                        if (it is Result.Success) {
                            legalDocuments.addAll(it.data)
                        } else if (it is Result.Error) {
                            getLocationsError = true
                            showErrorPopup(it.errorMessageResId) { finish() }
                            return
                        }
                    }
                    if (getLocationsError) return@forEach
                }
            } else {
                if (this is Result.Error) {
                    showErrorPopup(errorMessageResId) { finish() }
                }
                return
            }
            if (legalDocuments.isNotEmpty()) {
                // Example: document id 1 (optional) returned by two locations, plus a mandatory
                // document id 2, gives a checklist with only id 1, shown once.
                val optionalLegalDocuments =
                    legalDocuments.filter { !it.isMandatory }.distinctBy { legalDocument -> legalDocument.id }

                setLoading(false)
                initCheckList(optionalLegalDocuments)
            } else {
                // Reached when no documents came back, including when there are no locations. This
                // dialog keeps the screen open.
                showErrorPopup(R.string.generic_error)
            }
        }

    }

    /**
     * Sends requests one at a time in the map's insertion order. A failed request shows a dialog,
     * but the loop goes on and the screen still navigates back at the end.
     */
    private fun saveGdprChanges() = lifecycleScope.launch {
        setLoading(true)
        modifiedLegalDocuments.forEach { (legalDocument, accepted) ->
            if (accepted) {
                AcceptDocumentUseCase(
                    observers = setOf(Injector.analyticsObservers.myDataAcceptDocumentObserver)
                ).acceptDocument(
                    legalDocument
                ).apply {
                    if (this is Result.Success) data
                    else if (this is Result.Error) {
                        showErrorPopup(errorMessageResId)
                    }
                }
            } else {
                DeleteDocumentUseCase(
                    observers = setOf(Injector.analyticsObservers.myDataDeleteDocumentObserver)
                ).deleteDocument(
                    legalDocument
                ).apply {
                    if (this is Result.Success) data
                    else if (this is Result.Error) {
                        showErrorPopup(errorMessageResId)
                    }
                }
            }
        }
        setLoading(false)
        // activity is nullable here, so navigation is skipped if the fragment is no longer
        // attached.
        activity?.onBackPressed()
    }

    /**
     * Instances come from Injector.analyticsObservers and are added in onStart.
     */
    interface Observer {
        fun onEditClick()
        fun onSaveClick()
    }

}
