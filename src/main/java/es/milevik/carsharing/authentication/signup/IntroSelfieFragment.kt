/*
 * Shows the selfie intro screen, with its description string rendered as HTML. Tapping continue
 * hides every intro view and then calls capturePhoto from the base journey fragment, so the
 * capture starts in this same fragment after the intro is gone.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.milevik.carsharing.R
import es.milevik.carsharing.databinding.IntroSelfieFragmentBinding

class IntroSelfieFragment : BasePhotosJourneyFragment() {

    private lateinit var binding: IntroSelfieFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IntroSelfieFragmentBinding.inflate(inflater, container, false)

        binding.text.text = Html.fromHtml(getString(R.string.ZENRATRO_DESCRIPTION_SELFIE), Html.FROM_HTML_MODE_LEGACY)

        // All five intro views are hidden before capturePhoto runs, so none of them stays on
        // screen behind the capture.
        binding.continueBtn.setOnClickListener {
            binding.textChoose.visibility = View.GONE
            binding.divider.visibility = View.GONE
            binding.accountIcon.visibility = View.GONE
            binding.text.visibility = View.GONE
            binding.continueBtn.visibility = View.GONE
            capturePhoto()
        }

        return binding.root
    }
}
