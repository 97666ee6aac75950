/*
 * A non-cancelable dialog lists legal documents for the user to accept and then submits the
 * choices. The host sets legalDocuments, zityServiceId and listener before the view is built,
 * because init hands the list to the adapter once. Item checks from the adapter and the select-all
 * switch both change isAccept on the same shared document objects. Each change then recomputes
 * whether the accept button is enabled, which needs every mandatory document accepted. Pressing
 * accept sends the list through LegalDocumentsUseCase in the lifecycle scope, dismisses the dialog
 * and reports success or error to the listener.
 */
package es.milevik.carsharing.common.dialogs

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.analytics.observers.AnalyticsObservers
import es.milevik.carsharing.authentication.signup.legaldocuments.IDocumentsList
import es.milevik.carsharing.authentication.signup.legaldocuments.LegalDocumentsAdapter
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseDialogFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.databinding.ZityLegalDocumentsPopupDialogBinding
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase
import kotlinx.coroutines.launch

class LegalDocumentsPopupDialog : ViewBindingBaseDialogFragment<ZityLegalDocumentsPopupDialogBinding>(),
    IDocumentsList {

    interface Observer {
        fun onNextClicked(legalDocuments: List<LegalDocument>)
        fun onDocumentClicked(documentUrl: String, zityServiceId: String?)
    }

    interface Listener {
        fun onDocumentsAccepted(legalDocuments: List<LegalDocument>)
        fun onCancelClicked()
        fun onError(errorMessageResId: Int, socketErrorDescription: String)
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = ZityLegalDocumentsPopupDialogBinding::inflate

    /**
     * The adapter, the switch handler and the check handler all read and change these same
     * objects, so their isAccept values are what gets submitted.
     */
    var legalDocuments: List<LegalDocument> = emptyList()
    var zityServiceId: String? = null

    var listener: Listener? = null

    override fun init() {
        isCancelable = false

        initButtons()
        initCheckList()
    }

    /**
     * Skipping the show when state is already saved avoids a fragment commit after
     * onSaveInstanceState; the dialog is then simply not shown.
     */
    fun show(fragmentManager: FragmentManager) {
        if (!fragmentManager.isStateSaved) {
            show(fragmentManager, TAG)
        }
    }

    /**
     * Example: with a mandatory document accepted from the start and an optional one, turning the
     * switch off clears only the optional one, so the button stays enabled.
     */
    private fun onToggleSwitchClick(checked: Boolean) {
        if (legalDocuments.isEmpty()) return

        if (checked) {
            legalDocuments.forEach { it.isAccept = true }
        } else {
            // Mandatory documents accepted from the start stay accepted
            legalDocuments.forEach { if (!it.mandatory || !it.isAcceptInit) it.isAccept = false }
        }
        (binding.recyclerview.adapter as? LegalDocumentsAdapter)?.setDocumentsState(
            legalDocuments,
            checked
        )

        binding.btnPopupAccept.isEnabled = areAllMandatoryLegalDocumentsAccepted()
    }

    private fun initButtons() {
        // Stays disabled until the switch or an item change recomputes it.
        binding.btnPopupAccept.isEnabled = false

        binding.btnPopupAccept.setOnClickListener {
            lifecycleScope.launch {
                val lduc = LegalDocumentsUseCase()
                // Both outcomes dismiss before notifying the listener, and an error without a
                // socket description passes an empty string.
                when (val result = lduc.acceptRemoveDocuments(legalDocuments, zityServiceId)) {
                    is Result.Success<*> -> {
                        dismissAllowingStateLoss()
                        listener?.onDocumentsAccepted(legalDocuments)
                    }
                    is Result.Error -> {
                        dismissAllowingStateLoss()
                        listener?.onError(
                            result.errorMessageResId,
                            result.socketErrorDescription ?: ""
                        )
                    }
                }
            }
        }

        binding.selectAllSwitch
            .setOnCheckedChangeListener { _, isChecked ->
                onToggleSwitchClick(isChecked)
            }
    }

    private fun initCheckList() {
        binding.recyclerview.layoutManager = LinearLayoutManager(binding.recyclerview.context)
        binding.recyclerview.adapter = LegalDocumentsAdapter(this)
        (binding.recyclerview.adapter as? LegalDocumentsAdapter)?.setLegalDocuments(legalDocuments)
    }

    /**
     * An empty list counts as all accepted.
     */
    private fun areAllMandatoryLegalDocumentsAccepted(): Boolean =
        legalDocuments.all { !it.mandatory || it.isAccept }

    /**
     * Nothing happens unless the document has a non-empty URL; the click is logged with the
     * current market id or an empty string.
     */
    override fun onDocumentClick(legalDocument: LegalDocument) {
        if (legalDocument.localeUrl?.url?.isNotEmpty() == true) {
            requireContext().launchUrl(legalDocument.localeUrl?.url!!)

            AnalyticsObservers.signUpGdprObserver.onDocumentClicked(
                legalDocument.localeUrl?.url!!,
                MarketManager.currentMarket?.id.orEmpty()
            )
        }
    }

    override fun onDocumentCheckedChanged(legalDocument: LegalDocument?) {
        // The adapter's accept state is copied onto the entry with the same id, or false when the
        // argument is null.
        legalDocuments.find { it.id == legalDocument?.id }?.isAccept = legalDocument?.isAccept ?: false
        setupSwitchAndButtonState()
    }

    /**
     * The switch is forced on only when all documents are accepted and off only when none are; a
     * mixed state leaves it unchanged. Changing isChecked here fires the switch listener, so
     * accepting the last unchecked item turns the switch on and reruns onToggleSwitchClick(true).
     */
    private fun setupSwitchAndButtonState() {
        if (legalDocuments.none { it.isAccept }) {
            binding.selectAllSwitch.isChecked = false
        } else if (legalDocuments.all { it.isAccept }) {
            binding.selectAllSwitch.isChecked = true
        }

        binding.btnPopupAccept.isEnabled = areAllMandatoryLegalDocumentsAccepted()
    }

    companion object {
        private const val TAG = "PopupDialog"

        /**
         * Creates a new instance of this Popup dialog
         * @return a new instance of Popup dialog
         */
        fun newInstance(): LegalDocumentsPopupDialog {
            return LegalDocumentsPopupDialog()
        }


        /**
         * Gets the instance of the Popup dialog
         * @param fragmentManager the fragment manager
         * @return the instance of the [LegalDocumentsPopupDialog]
         */
        fun getInstance(fragmentManager: FragmentManager): Fragment? {
            // The dialog from show() uses the same tag, so this finds it, or null if none is
            // attached.
            return fragmentManager.findFragmentByTag(TAG)
        }
    }
}
