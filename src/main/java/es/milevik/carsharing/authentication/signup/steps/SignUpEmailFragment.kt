/*
 * Runs one sign-up step: it collects an email, a repeated email and a password, and requires the
 * user to accept the mandatory legal documents fetched for the sign-up location. Each resume
 * clears the document state and reloads the documents in the background, and a check list is built
 * once they arrive. Text edits and check toggles all go through setNextButtonStatus, which caches
 * the trimmed field values and enables the next button. Pressing next runs the ordered checks in
 * areFieldsValid, writes the results into a copy of the sign-up request and passes it to the step
 * handler. setSignUpData must be called before onResume, because signUpData is read there.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.extensions.isNotValidEmail
import es.milevik.carsharing.common.extensions.isNotValidPassword
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.sha256
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpEmailFragmentBinding
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.createCheckList
import es.milevik.carsharing.usecases.profile.GetLegalDocumentsUseCase
import kotlinx.coroutines.launch
import java.util.Locale

class SignUpEmailFragment : ViewBindingBaseFragment<SignUpEmailFragmentBinding>(), SignUpStep {
    /**
     * Reading this before setSignUpData throws UninitializedPropertyAccessException; the next
     * button replaces it with an updated copy.
     */
    private lateinit var signUpData: SignUpRequest

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    /**
     * These three hold trimmed text written only by setNextButtonStatus, and areFieldsValid reads
     * them, so they are current only because every text change calls that method.
     */
    private var email = ""
    private var repeatEmail = ""
    private var password = ""

    private var currentLocationId =  ""

    private var requiredLegalDocuments: List<LegalDocument> = emptyList()

    /**
     * Holds the ticked documents, so membership depends on LegalDocument equality; a LinkedHashSet
     * ignores a duplicate add.
     */
    private var checkedDocuments: MutableSet<LegalDocument> = LinkedHashSet()

    /**
     * Set either by newInstance or in onAttach; while it is null, the loading and next-step calls
     * are skipped.
     */
    private var signUpStepHandler: SignUpStepHandler? = null

    override fun onResume() {
        super.onResume()

        currentLocationId = signUpData.locationId
        // Each resume clears the ticks and the document list, so documents must be accepted again
        // after the fresh list loads.
        checkedDocuments = LinkedHashSet()
        requiredLegalDocuments = emptyList()

        setNextButtonStatus()

        // Obtener documentos legales
        getLegalDocuments()
    }

    /**
     * Takes the handler from the hosting [SignUpActivity] when it was not passed through
     * [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a handler already given through newInstance; the safe cast yields null when the
        // host is not a SignUpActivity.
        if (signUpStepHandler == null) {
            signUpStepHandler = (context as? SignUpActivity)?.stepHandler
        }
    }

    override fun init() {
        initEditTexts()
        initButtons()
    }

    override val bindingInflater: (LayoutInflater) -> ViewBinding = { layoutInflater ->
        SignUpEmailFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Each watcher reacts only after the text has changed, so the cached values and the button
     * state follow every keystroke.
     */
    private fun initEditTexts() = binding.run {
        etSignUpEmailEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etSignUpEmailRepeat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etSignUpEmailPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setNextButtonStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initButtons() = binding.run {
        // Estado inicial del botón siguiente
        setNextButtonStatus()

        // The checked state of the toggle decides whether the password is shown in plain text.
        tbSignUpEmailShowPassword.setOnCheckedChangeListener { _, isChecked ->
            togglePasswordVisibility(isChecked)
        }

        fabSignUpEmailNext.setOnClickListener {
            resetErrorMessage()
            // Only the first failing check shows its message, and nothing is sent while any check
            // fails.
            if (areFieldsValid()) {
                lifecycleScope.launch {
                    // Mostrar carga
                    signUpStepHandler?.onLoading(true)

                    // The password is hashed with sha256 and lowercased in the default locale, and
                    // the plain text is also kept. The document ids come from every mandatory
                    // document, which the enabled button implies are all checked.
                    signUpData = signUpData.copy(
                        email = email,
                        password = password.sha256().lowercase(Locale.getDefault()),
                        documents = requiredLegalDocuments.map { it.id },
                        plainPassword = password
                    )

                    // Ocultar carga
                    signUpStepHandler?.onLoading(false)
                    // Ejecutar siguiente fragmento
                    signUpStepHandler?.onNextStep(signUpData)
                }
            }
        }
    }

    private fun initCheckList() = binding.run {
        // Builds one check per mandatory document, with links; each toggle adds or removes the
        // item and then re-evaluates the button.
        createCheckList(
            checkData = requiredLegalDocuments,
            container = llSignUpEmailCheckContainer,
            addDocumentLinks = true,
            mandatorySign = false
        ) { item, isChecked ->
            if (isChecked) checkedDocuments.add(item) else checkedDocuments.remove(item)
            setNextButtonStatus()
        }

        // Re-evaluates after the list is built, so a non-empty list with nothing ticked disables
        // the button.
        setNextButtonStatus()
    }

    private fun togglePasswordVisibility(isVisible: Boolean) = binding.run {
        // Changing the transformation method can move the cursor, so the selection start is saved
        // and restored.
        val selection = etSignUpEmailPassword.selectionStart
        etSignUpEmailPassword.transformationMethod =
            if (isVisible) null else PasswordTransformationMethod()
        etSignUpEmailPassword.setSelection(selection)
    }

    private fun setNextButtonStatus() = binding.run {
        email = etSignUpEmailEmail.text.toString().trim()
        repeatEmail = etSignUpEmailRepeat.text.toString().trim()
        password = etSignUpEmailPassword.text.toString().trim()

        fabSignUpEmailNext.isEnabled = email.isNotEmpty() && repeatEmail.isNotEmpty() && password.isNotEmpty()
                && areAllLegalDocumentsAccepted()
    }

    /**
     * With two required and none checked, the first return gives false; with two required and two
     * checked it gives true; with no documents and no checks it gives true, so before the list
     * loads only the text fields matter.
     */
    private fun areAllLegalDocumentsAccepted(): Boolean {
        if (checkedDocuments.isEmpty() && requiredLegalDocuments.isNotEmpty()) return false

        return checkedDocuments.size == requiredLegalDocuments.size
    }

    /**
     * Checks run in a fixed order (email format, matching confirmation, emptiness, then password
     * rules), and the first match wins.
     */
    fun areFieldsValid() = when {
        // Validate email
        email.isNotValidEmail() -> {
            setErrorMessage(getString(R.string.error_mail_field_invalid))
            false
        }
        // Validate email confirmation
        email != repeatEmail -> {
            setErrorMessage(getString(R.string.error_confirm_mail_not_matching))
            false
        }
        // Empty check
        email.isEmpty() || password.isEmpty() -> {
            setErrorMessage(getString(R.string.error_empty_field))
            false
        }
        // Validate password
        password.isNotValidPassword() -> {
            setErrorMessage(getString(R.string.error_password_field_invalid))
            false
        }

        else -> true
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.evSignUpEmailErrorView.isVisible = true
        binding.evSignUpEmailErrorView.setErrorMessage(errorMessage)
    }

    /**
     * Hides the error view before a new check so an older message does not stay on screen.
     */
    fun resetErrorMessage() = binding.run {
        evSignUpEmailErrorView.isGone = true
    }

    private fun getLegalDocuments() {
        // Runs in lifecycleScope, so the request is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            // Mostrar carga
            signUpStepHandler?.onLoading(true)

            val getLegalDocumentsUseCase = GetLegalDocumentsUseCase()
            when (val result = getLegalDocumentsUseCase.getLegalDocuments(signUpData.locationId)) {
                is Result.Success -> {
                    // Only documents flagged isMandatory are kept; an error leaves the list empty
                    // and no check list is built.
                    requiredLegalDocuments = result.data.asSequence().filter { it.isMandatory }.toList()
                    initCheckList()
                }

                is Result.Error -> {
                    setErrorMessage(getString(result.errorMessageResId))
                }
            }

            // Ocultar carga
            signUpStepHandler?.onLoading(false)
        }
    }

    companion object {
        /**
         * Setting the handler before the fragment is attached lets onAttach keep it instead of
         * reading it from the activity.
         */
        fun newInstance(signUpStepHandler: SignUpStepHandler): SignUpEmailFragment {
            val fragment = SignUpEmailFragment()
            fragment.signUpStepHandler = signUpStepHandler

            return fragment
        }
    }
}
