/*
 * Shows the legal documents a user must accept for a service before continuing a sign-up or
 * data-completion flow. init reads the flow's intent extras, wires the continue button and
 * select-all switch, attaches a LegalDocumentsAdapter and then fetches the documents in
 * lifecycleScope. The fetched list is shared state: the adapter reports checkbox changes back
 * through IDocumentsList, the switch rewrites every entry, and after each change the continue
 * button is enabled only when all mandatory documents are accepted. When the service has no
 * documents to accept, the screen forwards straight to the next step and closes. nextStep gathers
 * the ids of accepted documents and hands them to the phone-number screen for registration or to
 * the basic-data screen for other scopes.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.legaldocuments.IDocumentsList
import es.milevik.carsharing.authentication.signup.legaldocuments.LegalDocumentsAdapter
import es.milevik.carsharing.authentication.signup.models.FieldsScope
import es.milevik.carsharing.authentication.signup.models.ServiceLocation
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.extensions.toArrayList
import es.milevik.carsharing.common.navigation.Navigator
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.bff.model.LegalDocument
import es.milevik.carsharing.data.network.api.bff.model.UserRegistration
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.databinding.TermsAndConditionsActivityBinding
import es.milevik.carsharing.usecases.profile.LegalDocumentsUseCase
import kotlinx.coroutines.launch

internal class TermsAndConditionsActivity : ViewBindingBaseActivity<TermsAndConditionsActivityBinding>(), IDocumentsList {


    /**
     * Source of truth for acceptance; the same LegalDocument objects are mutated by the switch and
     * by adapter callbacks, and stays empty until the fetch succeeds.
     */
    private var legalDocuments: List<LegalDocument> = emptyList()
    /**
     * Selects the next screen in nextStep; REGISTER is also the fallback when the extra is missing
     * or not a FieldsScope.
     */
    private var scope: FieldsScope = FieldsScope.REGISTER
    private var serviceLocation: ServiceLocation? = null
    private var serviceId: String = ""
    private var userRegistration: UserRegistration? = null
    private var booking: GlideBooking? = null

    override val bindingInflater: (LayoutInflater) -> ViewBinding = TermsAndConditionsActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        // The safe cast means a wrong extra type falls back to REGISTER instead of crashing.
        scope = intent.getSerializableExtra("scope") as? FieldsScope ?: FieldsScope.REGISTER
        serviceLocation = intent.getParcelableExtra("service_location")
        userRegistration = intent.getParcelableExtra("user_registration")
        booking = intent.getParcelableExtra("booking")
        // Tries the intent extra first, then the company stored as selected, then an empty string.
        serviceId = intent.getStringExtra("serviceId") ?: Injector.localStorageManager.selectedGlideCompany?.companyId ?: ""

        setupToolbar(binding.toolbar, R.string.SIGN_UP_TERMS_TITLE)
        initButtons()
        initRecyclerView()
        // Runs last so the adapter and listeners exist before documents arrive.
        getTermsAndConditions()
    }

    private fun getTermsAndConditions() {
        lifecycleScope.launch {
            val lduc = LegalDocumentsUseCase()
            when (val result = lduc.getLegalDocuments(serviceId)) {
                is Result.Success -> {
                    legalDocuments = result.data
                    // An empty list means nothing to accept, so the screen is skipped with an
                    // empty id list.
                    if (legalDocuments.isNotEmpty()) {
                        (binding.recyclerview.adapter as? LegalDocumentsAdapter)?.setLegalDocuments(legalDocuments)
                        setupSwitchAndButtonState() // Inicializar estado
                    } else {
                        nextStep()
                        finish()
                    }
                }

                is Result.Error -> {
                    result.errorMessageResId
                    val errorDescription = result.socketErrorDescription
                    // This server error means the service has no legal document configuration and
                    // is treated like an empty list; any other error only shows a dialog.
                    if (errorDescription == "bff.serviceLegalDocumentsConfigurationNotFound") {
                        setLoading(false)
                        nextStep()
                        finish()
                    } else {
                        showDialogError()
                    }
                }
            }
        }
    }

    private fun nextStep() {
        // Example: documents 1 and 3 accepted out of 1, 2, 3 gives [1, 3].
        val listIdAccepted = legalDocuments.filter { it.isAccept }.map { it.id }
        // Registration stores the ids on the UserRegistration carried forward; other scopes pass
        // them as a separate list.
        if (scope == FieldsScope.REGISTER) {
            userRegistration?.acceptedLegalDocuments = listIdAccepted.toMutableList()
            Navigator.goToPhoneNumber(this, serviceLocation, userRegistration)
        } else {
            Navigator.goToSomeBasicData(
                context = this,
                scope = scope,
                serviceId = serviceId,
                booking = booking,
                idLegalDocuments = listIdAccepted.toArrayList()
            )
            finish()
        }
    }

    private fun showDialogError() {
        DialogFactory.showAlertDialog(
            this,
            null,
            null,
            getString(R.string.GLITY_ERROR_GENERIC),
            null,
            {},
            null,
            {},
            "Ok"
        )
    }

    private fun initButtons() {
        // Stays disabled until setupSwitchAndButtonState or the switch confirms every mandatory
        // document.
        binding.continueBtn.isEnabled = false
        binding.continueBtn.setOnClickListener {
            nextStep()
        }
        // Also fires when setupSwitchAndButtonState changes isChecked from code, routing that
        // change through onToggleSwitchClick.
        binding.selectAllSwitch.setOnCheckedChangeListener { v, isChecked ->
            onToggleSwitchClick(isChecked)
        }
    }

    private fun initRecyclerView() {
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = LegalDocumentsAdapter(this@TermsAndConditionsActivity)
        }
    }

    private fun onToggleSwitchClick(checked: Boolean) {
        // Ignores the switch before documents have loaded.
        if (legalDocuments.isEmpty()) return

        if (checked) {
            legalDocuments.forEach { doc ->
                doc.isAccept = true
            }
        } else {
            legalDocuments.forEach { doc ->
                if (!doc.mandatory || !doc.isAcceptInit) {
                    doc.isAccept = false
                }
            }
        }

        (binding.recyclerview.adapter as? LegalDocumentsAdapter)?.setDocumentsState(legalDocuments, checked)
        // Example: with two mandatory documents and one optional, unchecking the switch leaves the
        // button enabled only if both mandatory ones were pre-accepted.
        binding.continueBtn.isEnabled = areAllMandatoryLegalDocumentsAccepted()
    }

    private fun areAllMandatoryLegalDocumentsAccepted(): Boolean {
        // True when every mandatory document is accepted; optional ones never block, and an empty
        // list yields true.
        return legalDocuments.all { !it.mandatory || it.isAccept }
    }

    override fun onDocumentClick(legalDocument: LegalDocument) {
    }

    override fun onDocumentCheckedChanged(legalDocument: LegalDocument?) {
        val updatedDoc = legalDocument
        // Matches by id so the list entry is updated even if the adapter passes a different
        // instance; a null document matches nothing.
        legalDocuments.find { it.id == updatedDoc?.id }?.isAccept = updatedDoc?.isAccept == true
        setupSwitchAndButtonState()
    }

    /**
     * Determina el estado del switch (seleccionar todos) y habilita o deshabilita el botón "Continuar"
     * en función de la aceptación de los documentos legales.
     *
     * Este método se ejecuta cada vez que se modifica el estado de un documento (por ejemplo, al marcarlo o desmarcarlo),
     * y tiene como objetivo mantener sincronizada la interfaz con el estado actual de los documentos.
     *
     * @see legalDocuments Lista de documentos legales.
     * @see binding.selectAllSwitch Componente de interfaz para seleccionar todos los documentos.
     * @see binding.continueBtn Botón para continuar al siguiente paso.
     */
    private fun setupSwitchAndButtonState() {
        // Verifica si ningún documento ha sido aceptado (incluido el caso de lista vacía).
        if (legalDocuments.none { it.isAccept }) {
            // Si todos los documentos están desmarcados, se desactiva el switch para seleccionar todos.
            binding.selectAllSwitch.isChecked = false
        } else {
            // Si todos los documentos han sido aceptados, se activa el switch.
            if (legalDocuments.all { it.isAccept }) {
                // A mixed selection reaches neither branch and leaves the switch as it was.
                binding.selectAllSwitch.isChecked = true
            }
        }

        // Habilita o deshabilita el botón "Continuar" según si todos los documentos legales obligatorios hayan sido aceptados.
        binding.continueBtn.isEnabled = areAllMandatoryLegalDocumentsAccepted()
    }
}
