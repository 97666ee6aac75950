/*
 * Hosts the document photo steps. It swaps the fragment in its container whenever the shared view
 * model's step changes, and each step also sets the screen title. The selfie step hides the title
 * and divider instead. The first step comes from the intent's "document" extra, defaults to
 * identification, and is set only on a fresh start, after the observer is registered.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.ui.base.ViewBindingBaseActivity
import es.milevik.carsharing.databinding.SelectDocumentCountryActivityBinding

class SelectDocumentCountryActivity : ViewBindingBaseActivity<SelectDocumentCountryActivityBinding>() {
    /**
     * Taken from this activity's ViewModelProvider, so it survives configuration changes along
     * with the activity.
     */
    private lateinit var sharedViewModel : SharedViewModel

    override val bindingInflater: (LayoutInflater) -> ViewBinding =
        SelectDocumentCountryActivityBinding::inflate

    override fun init(savedInstanceState: Bundle?) {
        sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
        sharedViewModel.step.observe(this, { step ->
            val fragment: BasePhotosJourneyFragment = when (step) {
                Document.IDENTIFICATION -> {
                    binding.title.text = getString(R.string.ABOUT_TITLE_DOCUMENTS_INSTRUCTIONS)
                    SelectorCountryFragment()
                }
                Document.DRIVER_LICENSE -> {
                    binding.title.text = getString(R.string.ABOUT_TITLE_DOCUMENTS_INSTRUCTIONS_LICENSE)
                    SelectorCountryFragment()
                }
                Document.PREVIEW -> {
                    binding.title.text = getString(R.string.ZENRATRO_VERIFICATION_TITLE)
                    PreviewFragment()
                }
                Document.SELFIE -> {
                    // No other branch makes the title or divider visible again, so they stay
                    // hidden if the step later changes.
                    binding.title.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                    IntroSelfieFragment()
                }
                // A null step leaves the current fragment in place.
                null -> return@observe
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        })
        // A missing extra, or one that is not a Document, falls back to IDENTIFICATION.
        val document: Document = intent.getSerializableExtra("document") as? Document ?: Document.IDENTIFICATION

        // Registered after the observer so setting the step immediately shows the first fragment.
        // A recreated activity keeps the step of the retained view model.
        if (savedInstanceState == null) {
            sharedViewModel.step.value = document
        }
    }


}
