/*
 * Shows the legal documents of the sign-up request's location that are not mandatory as
 * checkboxes, and on the next button writes the checked ones into the request before passing it to
 * the step handler. setSignUpData must run before onResume, because onResume and the fetch read
 * the lateinit signUpData. The fetch fills optionalLegalDocuments, the checklist callback fills
 * checkedDocuments, and the click handler reads both. Each fetch and submit is wrapped in
 * onLoading(true) and onLoading(false) on the handler.
 */
package es.milevik.carsharing.authentication.signup.steps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.authentication.signup.SignUpActivity
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.model.SignUpRequest
import es.milevik.carsharing.databinding.SignUpGdprFragmentBinding
import es.milevik.carsharing.model.LegalDocument
import es.milevik.carsharing.model.createCheckList
import es.milevik.carsharing.usecases.profile.GetLegalDocumentsUseCase
import kotlinx.coroutines.launch

class SignUpGdprFragment : ViewBindingBaseFragment<SignUpGdprFragmentBinding>(), SignUpStep {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = SignUpGdprFragmentBinding::inflate

    var signUpStepHandler: SignUpStepHandler? = null

    private lateinit var signUpData: SignUpRequest

    private var currentLocationId = ""

    private var optionalLegalDocuments: List<LegalDocument> = emptyList()

    private var checkedDocuments = mutableSetOf<LegalDocument>()

    /**
     * Clears both lists and fetches again on every resume, so checks made before leaving the step
     * are lost when it comes back.
     */
    override fun onResume() {
        super.onResume()
        currentLocationId = signUpData.locationId
        optionalLegalDocuments = emptyList()
        checkedDocuments = mutableSetOf()
        getLegalDocuments()
    }

    /**
     * Takes the handler from the hosting [SignUpActivity] when it was not passed through
     * [newInstance].
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (signUpStepHandler == null) {
            signUpStepHandler = (context as? SignUpActivity)?.stepHandler
        }
    }

    override fun init() {
        initButtons()
    }

    override fun setSignUpData(signUpData: SignUpRequest) {
        this.signUpData = signUpData
    }

    private fun initButtons() {
        binding.fabSignUpEmailNext.apply {
            isEnabled = true
            setOnClickListener {
                resetErrorMessage()
                // For example, documents [a, b] with optional ids b and c and only c checked
                // become [a, c], so mandatory ids stay and unchecked optional ones drop out.
                lifecycleScope.launch {
                    signUpStepHandler?.onLoading(true)
                    // Ids of the optional documents already in the request are replaced by the
                    // checked ones; a set of LegalDocument keeps one entry per equal document, so
                    // each is added only once.
                    signUpData = signUpData.copy(
                        documents = signUpData.documents.filter { id ->
                            optionalLegalDocuments.none { it.id == id }
                        } + checkedDocuments.map { it.id }
                    )
                    signUpStepHandler?.onLoading(false)
                    // The updated request is also kept in signUpData, so a later resume fetches
                    // for the same location and a second submit starts from the merged list.
                    signUpStepHandler?.onNextStep(signUpData)
                }
            }
        }
    }

    private fun initCheckList() {
        // The callback adds or removes the tapped document in checkedDocuments, which the next
        // button reads.
        createCheckList(
            optionalLegalDocuments,
            binding.llSignUpGdprCheckContainer,
            false,
            false
        ) { legalDocument, isChecked ->
            if (isChecked) {
                checkedDocuments.add(legalDocument)
            } else {
                checkedDocuments.remove(legalDocument)
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.evSignUpEmailErrorView.apply {
            visibility = View.VISIBLE
            setErrorMessage(errorMessage)
        }
    }

    /**
     * Public, and called at the start of each submit so an earlier fetch error does not stay
     * visible.
     */
    fun resetErrorMessage() {
        binding.evSignUpEmailErrorView.visibility = View.GONE
    }

    /**
     * Runs in lifecycleScope, so the fetch is cancelled with the fragment's lifecycle. A Result
     * that is neither Success nor Error leaves the checklist as it was, and onLoading(false) runs
     * after either branch.
     */
    private fun getLegalDocuments() = lifecycleScope.launch {
        signUpStepHandler?.onLoading(true)
        val result = GetLegalDocumentsUseCase().getLegalDocuments(signUpData.locationId)
        if (result is Result.Success) {
            // Only non-mandatory documents are offered as checkboxes
            optionalLegalDocuments = result.data.asSequence().filter { !it.isMandatory }.toList()
            initCheckList()
        } else if (result is Result.Error) {
            setErrorMessage(getString(result.errorMessageResId))
        }
        signUpStepHandler?.onLoading(false)
    }

    companion object {
        /**
         * The handler is set here rather than passed as an argument; a fragment recreated by the
         * system takes it in onAttach from the hosting SignUpActivity.
         */
        fun newInstance(signUpStepHandler: SignUpStepHandler) =
            SignUpGdprFragment().also {
                it.signUpStepHandler = signUpStepHandler
            }
    }
}
