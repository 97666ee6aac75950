/*
 * Lets the user pick the country that issued the document for the current sign-up step and, for
 * some countries, choose between a card and a paper type. onCreateView fetches two remote-config
 * lists of country ids, one per document type, and keeps the current Document from the shared view
 * model's step. It then calls setUpListeners, which fills the country autocomplete. Picking a
 * country stores its id in the shared view model and either reveals the card/paper choice or
 * enables continue. Continue calls capturePhoto.
 */
package es.milevik.carsharing.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import es.milevik.carsharing.R
import es.milevik.carsharing.authentication.signup.Document.DRIVER_LICENSE
import es.milevik.carsharing.authentication.signup.Document.IDENTIFICATION
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.firebase.zenraTroPaperCardIdCountryCode
import es.milevik.carsharing.common.firebase.zenraTroPaperCountryCode
import es.milevik.carsharing.common.helpers.CountryCodeHelper
import es.milevik.carsharing.databinding.SelectorCountryFragmentBinding
import kotlinx.coroutines.launch

class SelectorCountryFragment : BasePhotosJourneyFragment() {

    private lateinit var binding: SelectorCountryFragmentBinding
    /**
     * Latest step from the shared view model. It is read when a country is picked, so the check
     * follows whichever document is current at that moment. Null or any other value takes the else
     * branch.
     */
    private var stepDocument: Document? = null

    /**
     * Both lists stay empty until their remote-config callbacks assign them, and while they are
     * empty no country shows the type choice.
     */
    private var paperDrivingLicenseCountries: List<String> = emptyList()
    private var paperIDCountries: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectorCountryFragmentBinding.inflate(inflater, container, false)
        binding.continueBtn.setOnClickListener{
            capturePhoto()
        }

        // There are two separate fetches, and each callback fills only its own list.
        FirebaseConfigHelper.fetchRemoteConfig{
            paperDrivingLicenseCountries = it.zenraTroPaperCountryCode
        }
        FirebaseConfigHelper.fetchRemoteConfig{
            paperIDCountries = it.zenraTroPaperCardIdCountryCode
        }

        // Observed with the view lifecycle, so the prompt text updates whenever the step changes,
        // for example from IDENTIFICATION to DRIVER_LICENSE. Other values leave the text unchanged
        // but are still stored.
        sharedViewModel.step.observe(viewLifecycleOwner, Observer {
            stepDocument = it
            when (it) {
                IDENTIFICATION -> binding.textChoose.text = getString(R.string.CHOOSE_THE_COUNTRY_ISSUED_ID)
                DRIVER_LICENSE -> binding.textChoose.text =
                    getString(R.string.CHOOSE_THE_COUNTRY_ISSUED_DRIVING_LICENSE)
                else -> {}
            }
        })

        setUpListeners()

        return binding.root
    }

    private fun setUpListeners() {
        // The adapter and the item listener are set inside the coroutine, after the country list
        // is built, so the field offers no suggestions until then.
        lifecycleScope.launch{
            val countries = CountryCodeHelper.getCountriesList(requireContext(), "")
            val countriesListName = countries.map { it.name }
            val autoCompleteAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, countriesListName)
            binding.contryText.setAdapter(autoCompleteAdapter)

            binding.contryText.setOnItemClickListener { _, _, position, _ ->
                // The position is in the adapter's list, which typing filters.
                val country = countries.first { it.name == autoCompleteAdapter.getItem(position) }

                // For each known document, a country in that document's list reveals the
                // card/paper choice and leaves continue as it was, so the user must pick a type
                // first. Any other country hides the choice and enables continue. For example, on
                // DRIVER_LICENSE a country id found only in paperIDCountries counts as not listed.
                when(this@SelectorCountryFragment.stepDocument){
                    IDENTIFICATION -> {
                        if (paperIDCountries.contains(country.id)) {
                            binding.typeIdText.visibility = View.VISIBLE
                            binding.typeIdContainer.visibility = View.VISIBLE
                        } else {
                            binding.typeIdText.visibility = View.GONE
                            binding.typeIdContainer.visibility = View.GONE
                            binding.continueBtn.isEnabled = true
                        }
                    }
                    DRIVER_LICENSE -> {
                        if (paperDrivingLicenseCountries.contains(country.id)) {
                            binding.typeIdText.visibility = View.VISIBLE
                            binding.typeIdContainer.visibility = View.VISIBLE
                        } else {
                            binding.typeIdText.visibility = View.GONE
                            binding.typeIdContainer.visibility = View.GONE
                            binding.continueBtn.isEnabled = true
                        }
                    }
                    else -> {
                        binding.typeIdText.visibility = View.GONE
                        binding.typeIdContainer.visibility = View.GONE
                        binding.continueBtn.isEnabled = true
                    }
                }
                // The id, not the name, is stored, and it is the value the lists are matched
                // against.
                sharedViewModel.countryCode.value = country.id

                binding.contryText.setText(country.name, false) // false: don't show dropdown
            }
        }

        // The card and paper handlers mirror each other. Each marks its own option selected,
        // clears the other, passes its type to setDocumentType and enables continue, so after any
        // tap exactly one option looks chosen.
        binding.cardOption.setOnClickListener {
            // Cambiar el fondo y mostrar el checkmark
            binding.cardOption.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_card_zenratro_selected)
            binding.checkIconCard.visibility = View.VISIBLE

            setDocumentType("card")

            binding.paperOption.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_card_zenratro_unselected)
            binding.paperCheckIcon.visibility = View.GONE

            binding.continueBtn.isEnabled = true
        }

        // Opción: Papel
        binding.paperOption.setOnClickListener {
            // Cambiar el fondo y mostrar el checkmark
            binding.cardOption.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_card_zenratro_unselected)
            binding.checkIconCard.visibility = View.GONE

            binding.paperOption.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_card_zenratro_selected)
            binding.paperCheckIcon.visibility = View.VISIBLE

            setDocumentType("paper")

            binding.continueBtn.isEnabled = true
        }

    }

}
