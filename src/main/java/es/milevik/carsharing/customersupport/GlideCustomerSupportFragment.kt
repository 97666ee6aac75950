/*
 * Builds the station-bookings help screen from a bundled JSON FAQ file, chosen by the selected
 * company's country. Each section becomes a full-width button whose title is a string resource
 * found by name. Tapping it hands the whole section, serialised with Gson, to the detail activity.
 */
package es.milevik.carsharing.customersupport

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.common.utils.FileUtils
import es.milevik.carsharing.customersupport.model.GlideFAQSection
import es.milevik.carsharing.customersupport.view.GlideFAQButtonView
import es.milevik.carsharing.databinding.GlideFaqActivityBinding

/**
 * The station-bookings help screen: one button per FAQ section, each opening GlideFAQActivity with
 * that section. Companies in France read their own FAQ file.
 */
class GlideCustomerSupportFragment : ViewBindingBaseFragment<GlideFaqActivityBinding>() {

    override val bindingInflater: (LayoutInflater) -> ViewBinding = GlideFaqActivityBinding::inflate

    override fun init() {
        super.init()
        binding.toolbar.title.setText(R.string.GL_SUPPORT_TITLE)
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

        // Case-insensitive match on "FR". With no selected company or no country code, the
        // receiver is null, the comparison with "FR" gives false, and the general file is used.
        val isFrance = Injector.localStorageManager.selectedGlideCompany?.countryCode.equals("FR", ignoreCase = true)
        val faqFile = if (isFrance) R.raw.glide_faq_france else R.raw.glide_faq
        // A null result becomes an empty array, so the container is simply left without buttons.
        val sections = FileUtils.readJsonFile(faqFile, Array<GlideFAQSection>::class.java).orEmpty()

        // Clears earlier buttons first, so running init again does not add a second set.
        binding.faqContainer.removeAllViews()
        sections.forEach { section ->
            val button = GlideFAQButtonView(requireContext())
            // The section's value is a resource name, turned into an id and then into the
            // displayed text.
            button.content = GlideFAQButtonView.FAQButtonItem(
                requireContext().getString(requireContext().getResIdFromName(section.section))
            ) {
                // The section travels as a JSON string, so the detail screen has to parse it back
                // into GlideFAQSection.
                startActivity(
                    Intent(requireContext(), GlideFAQActivity::class.java)
                        .putExtra(GlideFAQActivity.ARG_FAQ_SECTION, Gson().toJson(section))
                )
            }
            binding.faqContainer.addView(
                button,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    companion object {
        fun newInstance() = GlideCustomerSupportFragment()
    }
}
